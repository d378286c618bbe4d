package com.qd.smreader.home;

/**
 * Told when the user leaves the app with the Home key.
 */
public interface HomeStateListener {

    void onHomePressed();
}
