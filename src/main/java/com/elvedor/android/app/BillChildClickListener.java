package com.elvedor.android.app;

import android.view.View;
import android.widget.ExpandableListView;

import com.elvedor.android.protocol.OrderRecord;

/**
 * A bill of either bill screen opens its detail; the placeholder row of an empty month does not.
 */
class BillChildClickListener implements ExpandableListView.OnChildClickListener {
    private BillActivity billActivity;
    private AppBillDetailActivity appActivity;

    BillChildClickListener(BillActivity activity) {
        this.billActivity = activity;
    }

    BillChildClickListener(AppBillDetailActivity activity) {
        this.appActivity = activity;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        Object child = parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
        if (!(child instanceof OrderRecord)) {
            return false;
        }
        if (billActivity != null) {
            BillActivity.showBillDetail(billActivity, (OrderRecord) child);
        } else {
            AppBillDetailActivity.showBillDetail(appActivity, (OrderRecord) child);
        }
        return true;
    }
}
