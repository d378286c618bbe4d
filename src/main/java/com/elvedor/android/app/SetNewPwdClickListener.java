package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class SetNewPwdClickListener implements View.OnClickListener {
    final SetNewPwdActivity activity;

    SetNewPwdClickListener(SetNewPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only these two ids are handled; clicks from other views do nothing.
        switch (v.getId()) {
            case R.color.common_setting_gray:
                activity.submitNewPassword();
                break;
            case R.color.meta_item_text_sel:
                activity.togglePasswordVisibility();
                break;
        }
    }
}
