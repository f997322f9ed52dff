// Stand-in for the host platform: an artifact's string id and the domain it lies in.
package com.hp.systinet.security.acl;

public record ResourceInfo(String stringId, String domain) {

    public String getStringId() {
        return stringId;
    }

    public String getDomain() {
        return domain;
    }
}
