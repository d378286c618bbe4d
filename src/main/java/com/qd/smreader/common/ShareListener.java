package com.qd.smreader.common;

/**
 * Hears the share requests of a view: share the page named by a link, or share a text.
 */
public interface ShareListener {

    void onShareRequested(String url);

    void onShareText(String text);
}
