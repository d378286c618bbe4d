package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class EmailCodeCheckClickListener implements View.OnClickListener {
    final EmailCodeCheckActivity activity;

    EmailCodeCheckClickListener(EmailCodeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only these two ids do anything. The submit case passes this activity to the static
        // helper.
        switch (v.getId()) {
            case R.color.sort_background:
                EmailCodeCheckActivity.submitCode(activity);
                break;
            case R.color.common_setting_gray:
                activity.goNext();
                break;
        }
    }
}
