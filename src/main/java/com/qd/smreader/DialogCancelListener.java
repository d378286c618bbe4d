package com.qd.smreader;

import android.content.DialogInterface;

import com.qd.smreader.util.DisplayUtil;

/**
 * Closes the dialog and its keyboard.
 */
final class DialogCancelListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    DialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DisplayUtil.hideSoftInput(activity.getWindow().getDecorView());
        dialog.dismiss();
    }
}
