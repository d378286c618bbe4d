package com.qd.smreader.view;

/**
 * Click on a RotateButton, told after its icon has turned.
 */
public interface OnRotateClickListener {

    void onRotateClick();
}
