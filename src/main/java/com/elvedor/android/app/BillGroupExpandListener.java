package com.elvedor.android.app;

import android.widget.ExpandableListView;

/**
 * The open month of either bill screen.
 */
class BillGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    private BillActivity billActivity;
    private AppBillDetailActivity appActivity;

    BillGroupExpandListener(BillActivity activity) {
        this.billActivity = activity;
    }

    BillGroupExpandListener(AppBillDetailActivity activity) {
        this.appActivity = activity;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        if (billActivity != null) {
            billActivity.selectedGroupIndex = groupPosition;
        } else {
            appActivity.mCurOpenGroup = groupPosition;
            appActivity.isHeadVisible = true;
        }
    }
}
