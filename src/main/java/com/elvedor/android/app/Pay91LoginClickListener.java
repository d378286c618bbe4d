package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class Pay91LoginClickListener implements View.OnClickListener {
    final Pay91LoginActivity activity;

    Pay91LoginClickListener(Pay91LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Three views share this listener by id. Any id not listed here does nothing.
        switch (v.getId()) {
            case R.color.checkin_week_text:
                activity.doLogin();
                break;
            case R.color.text_label_color:
                activity.goToRegister();
                break;
            case R.color.tab_title_color:
                activity.openForgotPassword();
                break;
        }
    }
}
