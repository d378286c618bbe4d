package com.qd.smreader.bookread.text;

import android.view.View;

/** The title bar's back: leaves the screen. */
final class HastenBackListener implements View.OnClickListener {
    final HastenActivity activity;

    HastenBackListener(HastenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
