package com.qd.smreader.zone.account;

public interface LoginCallback {
    void logined();

    /** The gate ended without a login: no network, no BaseActivity to wait on, or the login failed. */
    default void loginFailed() {
    }
}
