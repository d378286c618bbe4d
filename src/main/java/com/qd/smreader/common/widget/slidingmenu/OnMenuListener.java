package com.qd.smreader.common.widget.slidingmenu;

/**
 * Told when the sliding menu has finished opening or closing.
 */
public interface OnMenuListener {

    void onMenuOpened();

    void onMenuClosed();
}
