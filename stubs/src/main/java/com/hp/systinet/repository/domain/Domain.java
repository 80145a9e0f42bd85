/* Stand-in for the Systinet platform's repository: a domain. */
package com.hp.systinet.repository.domain;

/**
 * Domain of the repository.
 */
public class Domain {

    private final String domainId;

    private final String name;

    public Domain(String domainId, String name) {
        this.domainId = domainId;
        this.name = name;
    }

    public String getDomainId() {
        return domainId;
    }

    public String getName() {
        return name;
    }
}
