package com.qd.smreader.common.view;

/**
 * Four distances, in pixels.
 */
public class Margins {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
