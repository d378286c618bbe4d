package com.qd.smreader.zone.account;

import android.content.DialogInterface;
import android.content.Intent;

import com.qd.smreader.bookshelf.usergrade.UserAvatarUploadTask;

/**
 * The chosen gender is sent to the server; onGenderSaved takes it over once the server accepts.
 */
final class GenderSelectListener implements DialogInterface.OnClickListener {
    final NewUserEditActivity activity;

    GenderSelectListener(NewUserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.pendingGender = which;
        new UserAvatarUploadTask(activity, new Intent(), null, null, which).execute();
    }
}
