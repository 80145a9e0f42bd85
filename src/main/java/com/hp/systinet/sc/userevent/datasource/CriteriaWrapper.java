package com.hp.systinet.sc.userevent.datasource;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Wrapper for shared hibernate criteria of {@link org.hibernate.criterion.DetachedCriteria}.
 * Provides a way to share original criteria between several filter strategies.
 *
 */
public class CriteriaWrapper {

    private DetachedCriteria criteria;

    private boolean matchesNothing = false;

    public CriteriaWrapper(DetachedCriteria criteria) {
        this.criteria = criteria;
    }

    public DetachedCriteria getCriteria() {
        return criteria;
    }

    public void setCriteria(DetachedCriteria criteria) {
        this.criteria = criteria;
    }

    public boolean getMatchesNothing() {
        return matchesNothing;
    }

    public void setMatchesNothing(boolean matchesNothing) {
        this.matchesNothing = matchesNothing;
    }
}
