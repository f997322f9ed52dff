// Stand-in for the host platform: user groups and their members' names, in memory.
package com.hp.systinet.security.usergroup;

import com.hp.systinet.um.group.LocalizedGroupException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.systinet.uddi.account.struct.UserInfo;
import org.systinet.uddi.account.struct.UserInfoArrayList;
import org.systinet.uddi.group.struct.GroupInfo;
import org.systinet.uddi.group.struct.GroupList;

public class GroupApi {

    private final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    private final Map<String, Set<String>> members = new HashMap<>();

    public void createGroup(GroupInfo group, String... userNames) {
        groups.put(group.getName(), group);
        members.put(group.getName(), new HashSet<>(Arrays.asList(userNames)));
    }

    /**
     * The groups that the user is a member of.
     */
    public GroupList where_amI(String userName) {
        return new GroupList(groups.values().stream()
                .filter(group -> members.get(group.getName()).contains(userName))
                .collect(Collectors.toList()));
    }

    public void add_user(String groupName, UserInfoArrayList users) throws LocalizedGroupException {
        membersOf(groupName).addAll(names(users));
    }

    public void remove_user(String groupName, UserInfoArrayList users) throws LocalizedGroupException {
        membersOf(groupName).removeAll(names(users));
    }

    private Set<String> membersOf(String groupName) throws LocalizedGroupException {
        Set<String> names = members.get(groupName);
        if (names == null) {
            throw new LocalizedGroupException("No group " + groupName);
        }
        return names;
    }

    private static Set<String> names(UserInfoArrayList users) {
        return users.stream().map(UserInfo::getName).collect(Collectors.toSet());
    }
}
