package com.elvedor.android.app;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Closing the open month of either bill screen hides its pinned header.
 */
class BillGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
    private BillActivity billActivity;
    private AppBillDetailActivity appActivity;

    BillGroupCollapseListener(BillActivity activity) {
        this.billActivity = activity;
    }

    BillGroupCollapseListener(AppBillDetailActivity activity) {
        this.appActivity = activity;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
        if (billActivity != null) {
            if (billActivity.selectedGroupIndex == groupPosition) {
                billActivity.selectedGroupIndex = -1;
                billActivity.pinnedHeaderView.setVisibility(View.GONE);
            }
        } else if (appActivity.mCurOpenGroup == groupPosition) {
            appActivity.mCurOpenGroup = -1;
            appActivity.isHeadVisible = false;
            appActivity.head.setVisibility(View.GONE);
        }
    }
}
