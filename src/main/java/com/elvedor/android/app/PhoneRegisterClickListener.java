package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class PhoneRegisterClickListener implements View.OnClickListener {
    final PhoneRegisterActivity activity;

    PhoneRegisterClickListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Six register-screen views are told apart by id. Other ids fall through with no action.
        switch (v.getId()) {
            case R.color.bookstore_tapbar_sel_color:
                activity.updateAgreeState();
                break;
            case R.color.common_background:
                activity.openUserAgreement();
                break;
            case R.color.menu_sel:
                activity.onNextClicked();
                break;
            case R.color.text_label_color:
                activity.submitRegistration();
                break;
            // This starts the same phone check that a code-1 SMS check response repeats.
            case R.color.i91pay_red:
                activity.requestPhoneCheck();
                break;
            case R.color.i91pay_gray:
                activity.startEmailRegister();
                break;
        }
    }
}
