// Stand-in for the host platform: the registry's domains, in memory.
package com.hp.systinet.repository.domain.service;

import com.hp.systinet.repository.domain.Domain;

import java.util.ArrayList;
import java.util.List;

public class DomainService {

    private final List<Domain> domains = new ArrayList<>();

    public void createDomain(Domain domain) {
        domains.add(domain);
    }

    public List<Domain> listDomains() {
        return new ArrayList<>(domains);
    }
}
