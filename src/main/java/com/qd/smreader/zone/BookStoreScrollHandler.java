/*
 * Scroll listener for the book-store lists. It acts only on the list of the selected tab. It
 * tracks the first visible position and the screen y of the first child to detect movement, calls
 * the session check when either changes, and records per-position child geometry in the activity's
 * tabStates. At rest it asks the activity to update its header scroll.
 */
package com.qd.smreader.zone;

import android.view.View;
import android.widget.AbsListView;

import com.qd.smreader.home.ShuCheng;

final class BookStoreScrollHandler implements AbsListView.OnScrollListener {
    final BookStoreActivity activity;

    BookStoreScrollHandler(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        switch (state) {
            case SCROLL_STATE_IDLE:
                this.activity.updateHeaderScroll();
                view.getLastVisiblePosition();
                view.getCount();
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView listView, int firstVisiblePosition, int visibleItemCount, int totalItemCount) {
        // Lists carry their tab index as an Integer tag. Events from the other pages' lists are
        // ignored.
        if (listView.getTag() != null && (listView.getTag() instanceof Integer) && ((Integer) listView.getTag()).intValue() == this.activity.selectedTab) {
            // On the first event after a tab change, currentListView is still unknown, so the
            // activity restores it first.
            if (this.activity.currentListView == null) {
                BookStoreActivity.restoreListPosition(this.activity);
            }
            View firstVisibleItem = this.activity.currentListView != null ? this.activity.currentListView.getChildAt(0) : null;
            if (firstVisibleItem != null) {
                int location[] = new int[2];
                // The first child's screen y is compared with lastScrollY from the previous event
                // to detect pixel movement when the position has not changed.
                firstVisibleItem.getLocationOnScreen(location);
                // Movement in either direction, whether by position or by pixels, calls
                // checkSession. An unchanged position and y calls nothing.
                if (firstVisiblePosition != this.activity.firstVisiblePosition) {
                    if (firstVisiblePosition > this.activity.firstVisiblePosition) {
                        ShuCheng.getInstance();
                        ShuCheng.checkSession();
                    } else {
                        ShuCheng.getInstance();
                        ShuCheng.checkSession();
                    }
                } else if (this.activity.lastScrollY > location[1]) {
                    ShuCheng.getInstance();
                    ShuCheng.checkSession();
                } else if (this.activity.lastScrollY < location[1]) {
                    ShuCheng.getInstance();
                    ShuCheng.checkSession();
                }
                // Stores this event's y and position for comparison with the next event.
                this.activity.lastScrollY = location[1];
                this.activity.firstVisiblePosition = firstVisiblePosition;
                View child = listView.getChildAt(0);
                int position = firstVisiblePosition;

                if (child != null) {
                    // Entries are keyed by first visible position and reused when present. For
                    // example, at position 3 a first child 120 px tall at top -40 is stored as
                    // height 120, top -40.
                    ScrollInfo scrollInfo = (ScrollInfo) this.activity.tabStates.get(position);
                    if (scrollInfo == null) {
                        scrollInfo = new ScrollInfo(activity);
                    }
                    scrollInfo.height = child.getHeight();
                    scrollInfo.top = child.getTop();
                    this.activity.tabStates.append(position, scrollInfo);
                }
                this.activity.onScrollChanged(listView, position);
            }
        }
    }
}
