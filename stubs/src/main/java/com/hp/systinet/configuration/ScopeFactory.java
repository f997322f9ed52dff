// Stand-in for the host platform: makes configuration scopes.
package com.hp.systinet.configuration;

import com.hp.systinet.configuration.scope.ConfigurationScope;
import com.hp.systinet.configuration.scope.Scope;

public class ScopeFactory {

    public Scope getUserScope(String userName, String domainId) {
        return new ConfigurationScope(userName, domainId);
    }
}
