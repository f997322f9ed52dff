// Stand-in for the host platform: an ACE that a domain gives each new resource, held with the
// id of that domain.
package com.hp.systinet.security.acl;

public class DefaultAce extends Ace {

    private final String defaultAceDomainId;

    public DefaultAce(long id, PrincipalCategory category, String name, String roleDomainId,
            String defaultAceDomainId) {
        super(id, null, category, name, roleDomainId);
        this.defaultAceDomainId = defaultAceDomainId;
    }

    @Override
    public DefaultAce copy() {
        return new DefaultAce(getId(), getCategory(), getName(), getRoleDomainId(), defaultAceDomainId);
    }

    public String getDefaultAceDomainId() {
        return defaultAceDomainId;
    }
}
