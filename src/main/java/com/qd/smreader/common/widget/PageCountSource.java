package com.qd.smreader.common.widget;

/**
 * Tells a page indicator how many pages there are.
 */
public interface PageCountSource {

    int getPageCount();
}
