package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class PhoneCodeCheckClickListener implements View.OnClickListener {
    final PhoneCodeCheckActivity activity;

    PhoneCodeCheckClickListener(PhoneCodeCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The ids match the email code check listener. Ids not listed are ignored.
        switch (v.getId()) {
            case R.color.sort_background:
                PhoneCodeCheckActivity.submitCode(activity);
                break;
            case R.color.common_setting_gray:
                activity.goToSetNewPwd();
                break;
        }
    }
}
