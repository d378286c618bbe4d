/*
 * Dialog button handler that cancels the dialog and then finishes the share menu activity, so
 * leaving the dialog also leaves the screen.
 */
package com.qd.smreader.share;

import android.content.DialogInterface;

final class ShareMenuCancelListener implements DialogInterface.OnClickListener {
    final ShareMenuActivity activity;

    ShareMenuCancelListener(ShareMenuActivity shareMenuActivity) {
        activity = shareMenuActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        activity.finish();
    }
}
