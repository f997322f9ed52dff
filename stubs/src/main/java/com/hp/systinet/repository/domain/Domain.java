// Stand-in for the host platform: a domain of the registry.
package com.hp.systinet.repository.domain;

public record Domain(String domainId) {

    public String getDomainId() {
        return domainId;
    }
}
