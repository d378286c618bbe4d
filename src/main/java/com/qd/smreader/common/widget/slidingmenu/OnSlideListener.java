package com.qd.smreader.common.widget.slidingmenu;

/**
 * Told while the content slides; percentOpen is 0 when the menu is hidden and 1 when it is open.
 */
public interface OnSlideListener {

    void onSlide(float percentOpen);
}
