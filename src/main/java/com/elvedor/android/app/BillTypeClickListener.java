package com.elvedor.android.app;

import android.content.Intent;
import android.view.View;

/**
 * The bill title: opens the choice between expense and income bills (result 9110).
 */
class BillTypeClickListener implements View.OnClickListener {
    final BillActivity activity;

    BillTypeClickListener(BillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BillTypeChooseActivity.class);
        intent.putExtra("billType", activity.billType);
        activity.startActivityForResult(intent, 9110);
    }
}
