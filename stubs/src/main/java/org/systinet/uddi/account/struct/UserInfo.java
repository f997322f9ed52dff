// Stand-in for the host platform: a user named in a group request.
package org.systinet.uddi.account.struct;

import org.systinet.uddi.InvalidParameterException;

public class UserInfo {

    private final String name;

    public UserInfo(String name) throws InvalidParameterException {
        if (name == null || name.isEmpty()) {
            throw new InvalidParameterException("A user name is required");
        }
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
