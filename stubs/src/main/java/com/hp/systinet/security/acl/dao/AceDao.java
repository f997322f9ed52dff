// Stand-in for the host platform: the ACE table, its rows held in memory by id.
package com.hp.systinet.security.acl.dao;

import com.hp.systinet.security.acl.Ace;
import com.hp.systinet.security.role.Principal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class AceDao {

    private final Map<Long, Ace> rows = new LinkedHashMap<>();

    public void create(Ace ace) {
        rows.put(ace.getId(), ace.copy());
    }

    public List<Ace> getAcesOfPrincipal(Principal principal) {
        return rows.values().stream()
                .filter(row -> row.getCategory() == principal.getPrincipalCategory()
                        && row.getName().equals(principal.getPrincipalName()))
                .map(Ace::copy)
                .collect(Collectors.toList());
    }

    /**
     * Writes the row back; like a persisted update it fails when the row is gone.
     */
    public void update(Ace ace) {
        if (rows.replace(ace.getId(), ace.copy()) == null) {
            throw new IllegalStateException("No ACE row " + ace.getId() + " to update");
        }
    }

    public void delete(Ace ace) {
        rows.remove(ace.getId());
    }
}
