package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class ModifyPwdClickListener implements View.OnClickListener {
    final ModifyPwdActivity activity;

    ModifyPwdClickListener(ModifyPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Two ids are acted on, and clicks from any other view are dropped.
        switch (v.getId()) {
            case R.color.menu_sel:
                activity.goToNextStep();
                break;
            case R.color.meta_item_text_sel:
                activity.togglePasswordVisibility();
                break;
        }
    }
}
