/*
 * Choice-dialog handler for gender. It dismisses the dialog, stores the chosen index through
 * SettingManager, then shows the matching label and rechecks whether the save button may be
 * enabled.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.content.DialogInterface;

import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;

final class UserEditGenderClickListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;
    UserEditGenderClickListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        dialog.dismiss();
        // The position is used both as the stored gender and as the index into R.array.gender, so
        // the dialog items must follow that array's order.
        SettingManager.getInstance().setGender(position);
        if (this.activity.genderText != null) {
            this.activity.genderText.setText(this.activity.getResources().getStringArray(R.array.gender)[position]);
            this.activity.gender = position;
            if (this.activity.isValidInput(this.activity.getNickName(), this.activity.gender)) {
                this.activity.saveButton.setEnabled(true);
            } else {
                this.activity.saveButton.setEnabled(false);
            }
        }
    }
}
