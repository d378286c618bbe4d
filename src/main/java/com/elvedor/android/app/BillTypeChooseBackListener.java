package com.elvedor.android.app;

import android.view.View;

/**
 * Behaves like the cancel listener: the chooser closes and no result is set here.
 */
class BillTypeChooseBackListener implements View.OnClickListener {
    final BillTypeChooseActivity activity;

    BillTypeChooseBackListener(BillTypeChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
