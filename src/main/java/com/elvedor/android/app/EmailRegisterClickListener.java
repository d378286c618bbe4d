package com.elvedor.android.app;

import android.view.View;

import com.qd.smreader.R;

class EmailRegisterClickListener implements View.OnClickListener {
    final EmailRegisterActivity activity;

    EmailRegisterClickListener(EmailRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Four views share this listener and are told apart by id. A click from any other id does
        // nothing.
        switch (v.getId()) {
            case R.color.bookstore_tapbar_sel_color:
                activity.updateSubmitState();
                break;
            case R.color.common_background:
                activity.openUserAgreement();
                break;
            case R.color.common_black:
                activity.openPhoneRegister();
                break;
            case R.color.common_red:
                activity.submit();
                break;
        }
    }
}
