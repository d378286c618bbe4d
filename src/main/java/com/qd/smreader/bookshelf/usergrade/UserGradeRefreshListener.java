/*
 * Pull-to-refresh and scroll listener for UserGradeActivity. onRefresh cancels any unfinished
 * request, marks the load as forced and starts a new personal-data request whose result goes to
 * personalCallback. onScrollChanged moves the background view's top margin with the scroll
 * position.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.view.Gravity;
import android.widget.FrameLayout;

import com.qd.smreader.common.view.RefreshScrollListener;
import com.qd.smreader.util.request.RequestHelper;

final class UserGradeRefreshListener implements RefreshScrollListener {
    final UserGradeActivity activity;

    UserGradeRefreshListener(UserGradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // Cancelling the old task and the data manager's pending work first leaves only the new
        // request running.
        if (this.activity.pendingTask != null && !this.activity.pendingTask.isDone()) {
            this.activity.pendingTask.cancel(true);
            this.activity.pendingTask = null;
        }
        if (this.activity.dataManager != null) {
            this.activity.dataManager.cancelPending();
        }
        // UserGradePullListener clears this flag when the result or an error arrives.
        this.activity.forceReload = true;
        if (this.activity.dataManager != null) {
            this.activity.pendingTask = RequestHelper.requestPersonalData(this.activity.dataManager, this.activity.personalCallback, true);
        }
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        if (this.activity.bgScrollView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.activity.bgScrollView.getLayoutParams();
            // The margin from getBgTopMargin makes the background follow
            // scrollY.
            params.gravity = Gravity.TOP;
            params.topMargin = this.activity.getBgTopMargin(scrollY);
            this.activity.bgScrollView.setLayoutParams(params);
        }
    }
}
