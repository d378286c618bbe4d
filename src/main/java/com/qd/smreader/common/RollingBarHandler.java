/*
 * Handler for the rolling controller that hides its percentage label when message 1635 arrives;
 * RollingSeekBarListener posts that message one second after each seek change, and other codes go
 * to the default Handler handling.
 */
package com.qd.smreader.common;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class RollingBarHandler extends Handler {
    final RollingBarController controller;

    RollingBarHandler(RollingBarController rollingBarController) {
        this.controller = rollingBarController;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1635:
                if (this.controller.label != null) {
                    this.controller.label.setVisibility(View.INVISIBLE);
                    return;
                }
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }
}
