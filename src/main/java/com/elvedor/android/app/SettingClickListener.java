package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Five setting rows share this listener. An id outside these five does nothing.
        switch (v.getId()) {
            case R.color.com_tenpay_back_btn_bg_pressed:
                activity.checkCacheCleared();
                break;
            case R.color.com_tenpay_info_bg:
                activity.openImprint();
                break;
            case R.color.com_tenpay_info_vertical_divider:
                activity.dialHotline();
                break;
            case R.color.com_tenpay_form_hint:
                activity.openFeedback();
                break;
            case R.color.com_tenpay_form_edit_hint:
                // Logging out is one of the five rows and needs no confirmation step here.
                activity.logout();
                break;
        }
    }
}
