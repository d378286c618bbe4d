package com.qd.smreader.zone.thirdpart;

/**
 * What a third-party page asks of the browser that shows it: open a link, show a title.
 */
public interface ThirdPartCallback {

    void openUrl(String url);

    void showTitle(String title);
}
