// Stand-in for the Facebook SDK's FacebookException (the real SDK is not part of this build).
package com.facebook;

public class FacebookException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookException(String message) {
        super(message);
    }
}
