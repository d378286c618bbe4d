package com.qd.smreader.listen;

import android.content.DialogInterface;

/**
 * "Leave listen mode?" answered yes: listening ends.
 */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
    final ReaderListenController controller;

    ExitConfirmListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.stopListening();
    }
}
