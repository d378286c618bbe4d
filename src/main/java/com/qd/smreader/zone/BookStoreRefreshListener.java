/*
 * Shows or hides the activity's top pager bar as the page scrolls, and resizes the selected page's
 * header view to match. A pull-to-refresh clears the activity's scrolledToTop flag.
 */
package com.qd.smreader.zone;

import android.view.View;

import com.qd.smreader.common.view.ScrollLoadListener;
import com.qd.smreader.util.DisplayUtil;

final class BookStoreRefreshListener implements ScrollLoadListener {
    final BookStoreActivity activity;

    BookStoreRefreshListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollTo(int lastY) {
        if (this.activity.viewPagerTop != null) {
            // Any positive offset shows the bar and shrinks the page header to 1 dip.
            if (lastY > 0) {
                this.activity.viewPagerTop.setVisibility(View.VISIBLE);
                View topView = this.activity.tabController.getPageView(this.activity.selectedTab);
                BookStoreActivity.setViewHeight(topView, DisplayUtil.dipToPx(1.0f));
            } else if (lastY == 0) {
                this.activity.viewPagerTop.setVisibility(View.GONE);
                View topView = this.activity.tabController.getPageView(this.activity.selectedTab);
                BookStoreActivity.setViewHeight(topView, DisplayUtil.dipToPx(81.0f));
                this.activity.tabController.getPageContent(this.activity.selectedTab);
            }
        }
    }

    @Override
    public final void onPullRefresh() {
        this.activity.scrolledToTop = false;
    }
}
