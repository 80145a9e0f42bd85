/* Stand-in for the Systinet platform's event store: criteria on the stored events. */
package com.hp.systinet.userevent;

import com.hp.systinet.security.auth.SecurityContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StringType;

/**
 * Creates criteria on the recipients, artifacts and domains of events; keeps the users' working domains.
 */
public class UserEventCriterionFactory {

    private final Map<String, Set<String>> workingDomains = new HashMap<String, Set<String>>();

    public void setWorkingDomains(String loginName, Set<String> domainIds) {
        workingDomains.put(loginName, domainIds);
    }

    /**
     * Events addressed to the current user.
     */
    public Criterion createRecipientCriterion() {
        return listContains("recipients", SecurityContext.current().getName());
    }

    /**
     * Events about the artifact.
     */
    public Criterion createArtifactUuidsCriterion(String uuid) {
        return listContains("artifactUuids", uuid);
    }

    /**
     * Events in any of the domains.
     */
    public Criterion createDomainCriterion(Set<String> domainIds) {
        if (domainIds.isEmpty()) {
            return Restrictions.sqlRestriction("1=0");
        }
        Junction disjunction = Restrictions.disjunction();
        for (String domainId : domainIds) {
            disjunction.add(listContains("domainIds", domainId));
        }
        return disjunction;
    }

    /**
     * Events in any of the current user's working domains, or in none of them.
     */
    public Criterion createWorkingDomainCriterion(boolean working) {
        Set<String> domainIds = workingDomains.get(SecurityContext.current().getName());
        Criterion inWorking = createDomainCriterion(domainIds != null ? domainIds : Collections.<String>emptySet());
        return working ? inWorking : Restrictions.not(inWorking);
    }

    /**
     * The comma separated list of the property holds the value.
     */
    private static Criterion listContains(String property, String value) {
        return Restrictions.sqlRestriction("locate(?, ',' || coalesce({alias}." + property + ", '') || ',') > 0",
                "," + value + ",", StringType.INSTANCE);
    }
}
