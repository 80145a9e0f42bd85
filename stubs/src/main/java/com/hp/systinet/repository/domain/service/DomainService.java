/* Stand-in for the Systinet platform's repository: keeps domains in memory. */
package com.hp.systinet.repository.domain.service;

import com.hp.systinet.repository.domain.Domain;

import java.util.ArrayList;
import java.util.List;

/**
 * Domains of the repository.
 */
public class DomainService {

    private final List<Domain> domains = new ArrayList<Domain>();

    public void addDomain(Domain domain) {
        domains.add(domain);
    }

    public List<Domain> listDomains() {
        return new ArrayList<Domain>(domains);
    }
}
