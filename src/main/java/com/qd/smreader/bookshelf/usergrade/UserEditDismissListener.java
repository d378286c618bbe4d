/*
 * Dialog button handler that dismisses the dialog, hides the soft keyboard and has the activity's
 * handler receive message 0 after 200 ms.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.content.DialogInterface;

import com.qd.smreader.util.DisplayUtil;

final class UserEditDismissListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;
    UserEditDismissListener(UserEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DisplayUtil.hideSoftInput(this.activity);
        // What 0 does depends on the activity's handler; UserEditFinishHandler finishes the
        // activity on 0.
        this.activity.handler.sendEmptyMessageDelayed(0, 200);
    }
}
