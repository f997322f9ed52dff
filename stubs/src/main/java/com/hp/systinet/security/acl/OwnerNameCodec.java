// Stand-in for the host platform: a principal as an owner name, a user by its plain name,
// a group or role behind its prefix.
package com.hp.systinet.security.acl;

import com.hp.systinet.security.role.Principal;

public final class OwnerNameCodec {

    private static final String GROUP_PREFIX = "_sstntgrp:";
    private static final String ROLE_PREFIX = "_sstntrl:";

    private OwnerNameCodec() {
    }

    public static String encodePrincipalAsOwnerName(Principal principal) {
        return switch (principal.getPrincipalCategory()) {
            case GROUP -> GROUP_PREFIX + principal.getPrincipalName();
            case ROLE -> ROLE_PREFIX + principal.getPrincipalName();
            default -> principal.getPrincipalName();
        };
    }

    public static Principal decodeOwnerName2Principal(String ownerName) {
        if (ownerName.startsWith(GROUP_PREFIX)) {
            return new Principal(PrincipalCategory.GROUP, ownerName.substring(GROUP_PREFIX.length()));
        }
        if (ownerName.startsWith(ROLE_PREFIX)) {
            return new Principal(PrincipalCategory.ROLE, ownerName.substring(ROLE_PREFIX.length()));
        }
        return new Principal(PrincipalCategory.USER, ownerName);
    }
}
