// Stand-in for the host platform: the default ACE table, its rows held in memory by id.
package com.hp.systinet.security.acl.dao;

import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.role.Principal;

import java.util.List;
import java.util.stream.Collectors;

public class DefaultAceDao {

    private final AceDao rows = new AceDao();

    public void create(DefaultAce defaultAce) {
        rows.create(defaultAce);
    }

    public List<DefaultAce> getDefaultAcesOfPrincipal(Principal principal) {
        return rows.getAcesOfPrincipal(principal).stream()
                .map(DefaultAce.class::cast)
                .collect(Collectors.toList());
    }

    public void update(DefaultAce defaultAce) {
        rows.update(defaultAce);
    }
}
