package com.qd.smreader.common.view;

/**
 * Told when the content of a DampingScrollView has been pulled down far enough.
 */
public interface PullDownListener {

    void onPullDown();
}
