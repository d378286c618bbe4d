package com.qd.smreader.zone.account;

public interface LoginCallback {
    void logined();
}
