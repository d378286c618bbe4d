package com.elvedor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class BillTypeCreditListener implements View.OnClickListener {
    final BillTypeChooseActivity activity;

    BillTypeCreditListener(BillTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This listener stores and returns 1; the debit listener uses 0 for the same extra.
        activity.billType = 1;
        activity.updateVisibility();
        // The launching intent is reused as the result, so its extras go back with billType added.
        Intent resultIntent = activity.getIntent();
        resultIntent.putExtra("billType", activity.billType);
        activity.setResult(Activity.RESULT_OK, resultIntent);
        activity.finish();
    }
}
