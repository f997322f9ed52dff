// Stand-in for the host platform: a scope of an owner (null for the system) in a domain.
package com.hp.systinet.configuration.scope;

public record ConfigurationScope(String owner, String domain) implements Scope {

    public String getOwner() {
        return owner;
    }
}
