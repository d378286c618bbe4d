package com.qd.smreader.listen;

import android.view.KeyEvent;
import android.view.View;

/**
 * The listen panel's back button: like the back key, it hides the panel or asks whether to stop
 * listening.
 */
final class BackClickListener implements View.OnClickListener {
    final ReaderListenController controller;

    BackClickListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.handleBackKey(KeyEvent.KEYCODE_BACK);
    }
}
