package com.elvedor.android.app;

import com.b.a.a.d;
import com.b.a.a.j;

/**
 * Pulling at the end of one app's bills loads the next page (or the month before).
 */
class AppBillRefreshListener implements j {
    final AppBillDetailActivity activity;

    AppBillRefreshListener(AppBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d refreshView) {
        activity.isAddMonthMode = true;
        activity.fetchMoreData();
    }
}
