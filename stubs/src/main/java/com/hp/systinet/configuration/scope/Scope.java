// Stand-in for the host platform: where a configuration value applies.
package com.hp.systinet.configuration.scope;

public interface Scope {
}
