package com.qd.smreader.util.viewconfig;

/**
 * Told when the skin has been switched (for example by shaking the phone).
 */
public interface SkinChangeListener {

    void onSkinChanged(boolean changed);
}
