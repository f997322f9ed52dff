// Stand-in for the host platform: the type of a configuration value.
package com.hp.systinet.configuration;

public enum PropertyType {
    STRING, OBJECT
}
