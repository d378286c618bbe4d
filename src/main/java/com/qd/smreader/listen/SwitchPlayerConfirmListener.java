package com.qd.smreader.listen;

import android.content.DialogInterface;

/**
 * The speech engine is not ready: yes installs it.
 */
final class SwitchPlayerConfirmListener implements DialogInterface.OnClickListener {
    final ReaderListenController controller;
    private final SpeechPlayer player;

    SwitchPlayerConfirmListener(ReaderListenController controller, SpeechPlayer player) {
        this.controller = controller;
        this.player = player;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        controller.installPlayer(player);
    }
}
