/*
 * Routes clicks on the account editing screen by view id: the head view opens the photo picker,
 * right_view finishes with a result, and complete saves the account.
 */
package com.qd.smreader.zone.account;

import android.view.View;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

final class EditAccountClickListener implements View.OnClickListener {

    final EditAccountActivity activity;

    EditAccountClickListener(EditAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head:
                DisplayUtil.hideSoftInput(v);
                // photoPicker may be null, and the click then only hides the soft input.
                if (activity.photoPicker != null) {
                    activity.photoPicker.showDialog();
                }
                break;

            case R.id.right_view:
                activity.finishWithResult();
                break;

            case R.id.complete:
                DisplayUtil.hideSoftInput(v);
                activity.saveAccount();
                break;
        }
    }

}
