package com.qd.smreader.home.listener;

/**
 * Told how a login attempt ended.
 */
public abstract class LoginListener {

    public abstract void onSuccess();

    public abstract void onFailure();
}
