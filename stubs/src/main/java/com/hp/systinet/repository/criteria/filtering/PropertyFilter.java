/* Stand-in for the Systinet platform's repository: a condition on one property of artifacts. */
package com.hp.systinet.repository.criteria.filtering;

import com.hp.systinet.persistence.dao.selection.Filter;
import com.hp.systinet.persistence.dao.selection.FilterFactory;
import com.hp.systinet.repository.sdm.ArtifactBase;

/**
 * Matches the artifacts whose property equals the value.
 */
public class PropertyFilter extends ArtifactFilter {

    private final Filter filter;

    public PropertyFilter(String property, Object value) {
        this.filter = FilterFactory.eq(property, value);
    }

    @Override
    public boolean matches(ArtifactBase artifact) {
        return filter.matches(artifact);
    }
}
