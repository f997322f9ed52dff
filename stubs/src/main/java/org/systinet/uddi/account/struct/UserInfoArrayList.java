// Stand-in for the host platform: the users of a group request.
package org.systinet.uddi.account.struct;

import java.util.ArrayList;

public class UserInfoArrayList extends ArrayList<UserInfo> {

    public UserInfoArrayList(UserInfo userInfo) {
        add(userInfo);
    }
}
