/*
 * Reports a page count, whether scrolling is possible, and a Parcelable snapshot of state.
 */
package com.qd.smreader.common.view;

import android.os.Parcelable;

public interface PageStateProvider {
    int getPageCount();

    boolean canScroll();

    Parcelable saveState();
}
