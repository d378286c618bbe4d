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
    public final void onScrollStateChanged(AbsListView e, int state) {
        switch (state) {
            case 0:
                this.activity.updateHeaderScroll();
                e.getLastVisiblePosition();
                e.getCount();
                break;
        }
    }

    @Override
    public final void onScroll(AbsListView listView, int state, int i, int i2) {
        if (listView.getTag() != null && (listView.getTag() instanceof Integer) && ((Integer) listView.getTag()).intValue() == this.activity.selectedTab) {
            if (this.activity.currentListView == null) {
                BookStoreActivity.restoreListPosition(this.activity);
            }
            View firstVisibleItem = this.activity.currentListView != null ? this.activity.currentListView.getChildAt(0) : null;
            if (firstVisibleItem != null) {
                int location[] = new int[2];
                firstVisibleItem.getLocationOnScreen(location);
                if (state != this.activity.tabCount) {
                    if (state > this.activity.tabCount) {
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
                this.activity.lastScrollY = location[1];
                this.activity.tabCount = state;
                View child = listView.getChildAt(0);
                int tabIndex = state;

                if (child != null) {
                    ScrollInfo scrollInfo = (ScrollInfo) this.activity.tabStates.get(tabIndex);
                    if (scrollInfo == null) {
                        scrollInfo = new ScrollInfo(activity);
                    }
                    scrollInfo.height = child.getHeight();
                    scrollInfo.top = child.getTop();
                    this.activity.tabStates.append(tabIndex, scrollInfo);
                }
                this.activity.onScrollChanged(listView, tabIndex);
            }
        }
    }
}
