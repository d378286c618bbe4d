package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class BillTypeDebitListener implements View.OnClickListener {
    final BillTypeChooseActivity activity;

    BillTypeDebitListener(BillTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Debit stores 0; the credit listener stores 1 under the same billType extra.
        activity.billType = 0;
        activity.updateVisibility();
        Intent resultIntent = activity.getIntent();
        resultIntent.putExtra("billType", activity.billType);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        // finish runs after setResult, so the caller receives RESULT_OK with the extra.
        activity.finish();
    }
}
