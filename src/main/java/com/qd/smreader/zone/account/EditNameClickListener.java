/*
 * Sends name-editing clicks by view id: back calls confirmExit, and btn_login hides the soft input
 * and then submits the nickname.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

final class EditNameClickListener implements View.OnClickListener {

    final EditNameActivity activity;

    EditNameClickListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                activity.confirmExit();
                break;

            case R.id.btn_login:
                DisplayUtil.hideSoftInput(activity.nameInput);
                // Any exception from submitNickname is logged and swallowed, so it does not
                // propagate out of the click handler.
                try {
                    activity.submitNickname();
                } catch (Exception e) {
                    Logger.e(e);
                }
                break;
        }
    }

}
