package com.elvedor.android.app;

import android.content.Intent;
import android.view.View;

import com.elvedor.android.protocol.OrderRecord;
import com.elvedor.android.protocol.bill.BillData;

/**
 * The app name of a bill: opens the bills of that app.
 */
class BillItemClickListener implements View.OnClickListener {
    final BillActivity activity;

    BillItemClickListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof OrderRecord)) {
            return;
        }
        BillData data = new BillData();
        data.setOrder((OrderRecord) v.getTag());
        Intent intent = new Intent(activity, AppBillDetailActivity.class);
        intent.putExtra("billData", data);
        activity.startActivity(intent);
    }
}
