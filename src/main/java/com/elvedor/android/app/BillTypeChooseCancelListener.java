package com.elvedor.android.app;

import android.view.View;

/**
 * Closes the chooser without calling setResult here, so no bill type is returned.
 */
class BillTypeChooseCancelListener implements View.OnClickListener {
    final BillTypeChooseActivity activity;

    BillTypeChooseCancelListener(BillTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
