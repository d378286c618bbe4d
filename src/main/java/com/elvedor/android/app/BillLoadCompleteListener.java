package com.elvedor.android.app;

import com.b.a.a.h;

/**
 * Reaching the last bill loads the next page, unless one is loading.
 */
class BillLoadCompleteListener implements h {
    final BillActivity activity;

    BillLoadCompleteListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        if (!activity.isLoading) {
            activity.isPaging = true;
            activity.loadMore();
        }
    }
}
