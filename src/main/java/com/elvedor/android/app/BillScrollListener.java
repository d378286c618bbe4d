package com.elvedor.android.app;

import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * Keeps the pinned month header of either bill screen in step with the first visible row.
 */
class BillScrollListener implements AbsListView.OnScrollListener {
    private BillActivity billActivity;
    private AppBillDetailActivity appActivity;

    BillScrollListener(BillActivity activity) {
        this.billActivity = activity;
    }

    BillScrollListener(AppBillDetailActivity activity) {
        this.appActivity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (appActivity != null) {
            appActivity.mScrollState = scrollState;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (totalItemCount == 0) {
            return;
        }
        long position = ((ExpandableListView) view).getExpandableListPosition(firstVisibleItem);
        int group = ExpandableListView.getPackedPositionGroup(position);
        int child = ExpandableListView.getPackedPositionChild(position);
        if (billActivity != null) {
            billActivity.configureTopShowItem(group, child);
        } else {
            appActivity.configureTopShowItem(group, child);
        }
    }
}
