package com.elvedor.android.app;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * A month header of either bill screen opens or closes its month as usual.
 */
class BillGroupClickListener implements ExpandableListView.OnGroupClickListener {
    BillGroupClickListener(BillActivity activity) {
    }

    BillGroupClickListener(AppBillDetailActivity activity) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }
}
