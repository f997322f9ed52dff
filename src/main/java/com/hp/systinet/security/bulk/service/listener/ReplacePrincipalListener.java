package com.hp.systinet.security.bulk.service.listener;

import com.hp.systinet.security.bulk.service.visitor.PrincipalVisitor;
import com.hp.systinet.security.role.Principal;

/**
 * Takes part in the replacement of a principal.
 */
public interface ReplacePrincipalListener {

    /**
     * Moves what belongs to from over to to, reporting each step through the visitor.
     */
    void onPrincipalReplace(PrincipalVisitor visitor, Principal from, Principal to);
}
