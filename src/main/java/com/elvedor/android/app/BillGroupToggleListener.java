package com.elvedor.android.app;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The pinned month header: closes the month it stands for.
 */
class BillGroupToggleListener implements View.OnClickListener {
    final BillActivity activity;

    BillGroupToggleListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedGroupIndex >= 0) {
            ExpandableListView list = (ExpandableListView) activity.pullRefreshList.k();
            list.collapseGroup(activity.selectedGroupIndex);
            list.setSelectedGroup(activity.selectedGroupIndex);
        }
    }
}
