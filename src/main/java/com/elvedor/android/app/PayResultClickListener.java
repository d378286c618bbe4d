package com.elvedor.android.app;

import android.view.View;

class PayResultClickListener implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultClickListener(PayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // onQuitRequested runs before finish, while the activity is still open.
        activity.onQuitRequested();
        activity.finish();
    }
}
