package com.qd.smreader.listen;

import android.content.DialogInterface;

/**
 * "Leave listen mode?" answered no: listening goes on.
 */
final class ExitCancelListener implements DialogInterface.OnClickListener {
    final ReaderListenController controller;

    ExitCancelListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
