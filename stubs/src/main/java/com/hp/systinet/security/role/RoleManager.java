// Stand-in for the host platform: the role ids assigned to each principal per domain, in memory.
package com.hp.systinet.security.role;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RoleManager {

    private final Map<List<Object>, Set<String>> assignments = new HashMap<>();

    /**
     * A copy, so that the caller may change assignments while it walks the set.
     */
    public Set<String> getAssignedRoles(Principal principal, String domainId) {
        return new HashSet<>(assignments.getOrDefault(List.of(principal, domainId), Set.of()));
    }

    public void assignToRole(String roleId, Principal principal, String domainId) {
        assignments.computeIfAbsent(List.of(principal, domainId), key -> new HashSet<>()).add(roleId);
    }

    public void removeFromRole(String roleId, Principal principal, String domainId) {
        assignments.getOrDefault(List.of(principal, domainId), new HashSet<>()).remove(roleId);
    }
}
