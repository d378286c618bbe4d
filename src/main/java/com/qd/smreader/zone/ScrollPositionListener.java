/*
 * List scroll listener that also receives a scroll offset for placing a header.
 */
package com.qd.smreader.zone;

import android.widget.AbsListView;

public interface ScrollPositionListener extends AbsListView.OnScrollListener {

    public abstract void updateHeaderPosition(int scrollY);

}
