package com.qd.smreader.listen;

import android.content.DialogInterface;

/**
 * The speech engine is not ready and the user declined to install it: no confirmation is pending.
 */
final class SwitchPlayerCancelListener implements DialogInterface.OnClickListener {
    final ReaderListenController controller;

    SwitchPlayerCancelListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.clearPendingExit();
    }
}
