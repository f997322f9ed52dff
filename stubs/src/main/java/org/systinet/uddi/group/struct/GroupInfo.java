// Stand-in for the host platform: a user group, local or external.
package org.systinet.uddi.group.struct;

public record GroupInfo(String name, boolean external) {

    public String getName() {
        return name;
    }

    public boolean getExternal() {
        return external;
    }
}
