package com.elvedor.android.app;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The pinned month header of one app's bills: closes the month it stands for.
 */
class PinHeadClickListener implements View.OnClickListener {
    final AppBillDetailActivity activity;

    PinHeadClickListener(AppBillDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.mCurOpenGroup >= 0) {
            ExpandableListView list = (ExpandableListView) activity.mRefreshView.k();
            list.collapseGroup(activity.mCurOpenGroup);
            list.setSelectedGroup(activity.mCurOpenGroup);
        }
    }
}
