// Stand-in for the host platform: a failed change of a user group.
package com.hp.systinet.um.group;

public class LocalizedGroupException extends Exception {

    public LocalizedGroupException(String message) {
        super(message);
    }
}
