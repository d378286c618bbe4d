package com.elvedor.android.app;

import com.b.a.a.d;
import com.b.a.a.j;

/**
 * Pulling at the end of the bills loads the next page (or the month before).
 */
class BillRefreshListener implements j {
    final BillActivity activity;

    BillRefreshListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(d refreshView) {
        activity.isPaging = true;
        activity.loadMore();
    }
}
