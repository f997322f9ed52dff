// Stand-in for the host platform: a request parameter that was refused.
package org.systinet.uddi;

public class InvalidParameterException extends Exception {

    public InvalidParameterException(String message) {
        super(message);
    }
}
