// Stand-in for the host platform: a user, group or role, equal by category and name.
package com.hp.systinet.security.role;

import com.hp.systinet.security.acl.PrincipalCategory;

public record Principal(PrincipalCategory principalCategory, String principalName) {

    public PrincipalCategory getPrincipalCategory() {
        return principalCategory;
    }

    public String getPrincipalName() {
        return principalName;
    }

    @Override
    public String toString() {
        return principalCategory.name().toLowerCase() + " " + principalName;
    }
}
