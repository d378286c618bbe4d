/*
 * Save-confirm dialog handler. It dismisses the dialog, hides the keyboard and, unless the
 * nickname is empty, starts a UserAvatarUploadTask with the activity's avatar bitmap, nickname and
 * gender.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;

final class UserEditSaveClickListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;
    UserEditSaveClickListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DisplayUtil.hideSoftInput(this.activity);
        // An empty nickname only shows a toast; the dialog is already gone, so the user is back on
        // the form.
        if ("".equals(this.activity.getNickName())) {
            ToastUtil.show(R.string.usergrade_edit_null_alert, Toast.LENGTH_SHORT);
        } else {
            new UserAvatarUploadTask(this.activity, new Intent(), this.activity.avatarBitmap, this.activity.getNickName(), this.activity.gender).execute();
        }
    }
}
