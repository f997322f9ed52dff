// Stand-in for the host platform: the kinds of security principal.
package com.hp.systinet.security.acl;

public enum PrincipalCategory {
    USER, GROUP, ROLE
}
