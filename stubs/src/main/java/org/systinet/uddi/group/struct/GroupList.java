// Stand-in for the host platform: the groups a group request answers with.
package org.systinet.uddi.group.struct;

import java.util.List;

public record GroupList(List<GroupInfo> groupInfoArrayList) {

    public List<GroupInfo> getGroupInfoArrayList() {
        return groupInfoArrayList;
    }
}
