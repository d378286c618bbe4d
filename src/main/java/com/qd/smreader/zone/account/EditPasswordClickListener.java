/*
 * Handles password-screen clicks by view id: back leaves through exitEdit, and btn_login hides the
 * soft input for both password fields before submitting the change.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class EditPasswordClickListener implements View.OnClickListener {

    final EditPasswordActivity activity;

    EditPasswordClickListener(EditPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                activity.exitEdit();
                break;

            case R.id.btn_login:
                DisplayUtil.hideSoftInput(activity.oldPwdInput);
                DisplayUtil.hideSoftInput(activity.newPwdInput);
                // Exceptions from submitPasswordChange are only logged, so they do not propagate
                // out of the click handler.
                try {
                    activity.submitPasswordChange();
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
        }
    }

}
