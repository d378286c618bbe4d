package com.elvedor.android.app;

import com.b.a.a.h;

/**
 * Reaching the last bill of one app loads the next page.
 */
class AppBillLoadCompleteListener implements h {
    final AppBillDetailActivity activity;

    AppBillLoadCompleteListener(AppBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        activity.isAddMonthMode = true;
        activity.fetchMoreData();
    }
}
