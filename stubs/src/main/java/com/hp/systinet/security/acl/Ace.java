// Stand-in for the host platform: one access control entry of a principal on a resource.
package com.hp.systinet.security.acl;

public class Ace {

    private final long id;
    private final Long resourceId;
    private PrincipalCategory category;
    private String name;
    private String roleDomainId;

    public Ace(long id, Long resourceId, PrincipalCategory category, String name, String roleDomainId) {
        this.id = id;
        this.resourceId = resourceId;
        this.category = category;
        this.name = name;
        this.roleDomainId = roleDomainId;
    }

    /**
     * A detached copy, as a row read from the store would be.
     */
    public Ace copy() {
        return new Ace(id, resourceId, category, name, roleDomainId);
    }

    public long getId() {
        return id;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public PrincipalCategory getCategory() {
        return category;
    }

    public void setCategory(PrincipalCategory category) {
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoleDomainId() {
        return roleDomainId;
    }

    public void setRoleDomainId(String roleDomainId) {
        this.roleDomainId = roleDomainId;
    }
}
