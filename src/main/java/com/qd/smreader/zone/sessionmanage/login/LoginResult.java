package com.qd.smreader.zone.sessionmanage.login;

/**
 * Outcome of a login or register step: 1 done, 2 failed, 3 not tried; message is the server's
 * text (a user name, session id or error).
 */
public final class LoginResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
