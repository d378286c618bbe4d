/*
 * Dialog button handler for UserEditActivity that cancels the clicked dialog, which also fires any
 * cancel listener set on that dialog.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.content.DialogInterface;

final class UserEditCancelClickListener implements DialogInterface.OnClickListener {
    final UserEditActivity activity;

    UserEditCancelClickListener(UserEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
