/*
 * Drives the title's back-to-top hint and the sticky header from list scrolling. It uses the touch
 * travel recorded by TouchTrackListener and the messages of BackToTopHandler. It also keeps
 * isDragging and scrollOffset current for the activity.
 */
package com.qd.smreader.zone;

import android.annotation.SuppressLint;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

final class ListScrollListener implements ScrollPositionListener {

	final StyleActivity activity;
	
	ListScrollListener(StyleActivity activity) {
		this.activity = activity;
	}
	
    @Override
    @SuppressLint("NewApi")
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.isDragging = false;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                // downY minus downX is the finger's vertical travel since touch-down; positive
                // means the finger moved down the screen, toward the list top, and zero sends
                // nothing.
                if (activity.downY - activity.downX > 0) {
                    if (!activity.styleLayout.isBookDetailPageState()) {
                        Message msg = activity.handler.obtainMessage();
                        // A pending restore is cancelled so the hint's three-second timer restarts
                        // from this scroll.
                        if (activity.hasPendingMessage) {
                            activity.handler.removeMessages(2);
                            activity.hasPendingMessage = false;
                        }
                        msg.what = 1;
                        activity.handler.sendMessage(msg);
                    }
                } else if (activity.downY - activity.downX < 0) {
                    // Moving up while the hint is shown restores the title at once instead of
                    // waiting for the timer.
                    if (!activity.styleLayout.isBookDetailPageState() && activity.hasPendingMessage) {
                        activity.handler.removeMessages(2);
                        activity.hasPendingMessage = false;
                        activity.handler.sendEmptyMessage(2);
                    }
                }

                activity.isDragging = true;
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                activity.isDragging = true;
                break;
        }
    }

    @Override
    @SuppressLint({"NewApi", "ResourceAsColor"})
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Stores the first visible position; updateHeaderPosition acts only while it is 0.
        activity.scrollOffset = firstVisibleItem;
        activity.updateTitleBar(firstVisibleItem);
        
        activity.updateStickyHeader(firstVisibleItem);

    }

    @Override
    public void updateHeaderPosition(int scrollY) {
        View child = activity.styleLayout.getListView().getChildAt(0);
        // Runs only while the first item is at the top and a sticky view exists. For example, a
        // first child bottom of 600, a sticky height of 100 and a scrollY of 50 give a top margin
        // of 450.
        if (activity.stickyView != null && activity.scrollOffset == 0) {
            ViewGroup.LayoutParams params = activity.stickyView.getLayoutParams();
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).topMargin = child.getBottom()
                        - activity.stickyView.getMeasuredHeight() - scrollY;
            }
            activity.stickyView.setLayoutParams(params);
        }
    }
}
