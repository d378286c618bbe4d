package com.qd.smreader.listen;

import android.view.View;

/**
 * The listen panel's close button: listening ends and the panel goes away.
 */
final class ClosePlayClickListener implements View.OnClickListener {
    final ReaderListenController controller;

    ClosePlayClickListener(ReaderListenController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.stopListening();
    }
}
