/*
 * Dialog button handler for UserGradeActivity that only dismisses the clicked dialog; unlike
 * cancel, dismiss does not fire a cancel listener.
 */
package com.qd.smreader.bookshelf.usergrade;

import android.content.DialogInterface;

final class UserGradeDismissClickListener implements DialogInterface.OnClickListener {
    final UserGradeActivity activity;
    UserGradeDismissClickListener(UserGradeActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
