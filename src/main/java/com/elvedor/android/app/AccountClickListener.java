package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class AccountClickListener implements View.OnClickListener {
    final AccountActivity activity;

    AccountClickListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.color.brown:
                activity.onToggleClicked();
                break;
            case R.color.darkgray:
                activity.openHelpPage();
                break;
            case R.color.darkgrey:
                activity.openAgreementPage();
                break;
            case R.color.darkorchid:
            case R.color.darkviolet:
                activity.openForgotPassword();
                break;
            case R.color.mediumpurple:
                activity.openRechargeCenter();
                break;
        }
    }
}
