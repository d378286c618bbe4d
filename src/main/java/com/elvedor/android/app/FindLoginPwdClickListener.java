package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class FindLoginPwdClickListener implements View.OnClickListener {
    final FindLoginPwdActivity activity;

    FindLoginPwdClickListener(FindLoginPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Two ids are handled here; clicks from other views are ignored.
        switch (v.getId()) {
            case R.color.level_up:
                activity.setBackground();
                break;
            case R.color.menu_sel:
                activity.submit();
                break;
        }
    }
}
