/*
 * Turns a click on one of the alert's three buttons into that button's stored message, if it has
 * one, and then posts message 1 carrying the dialog interface to the controller's handler.
 */
package com.qd.smreader.common.widget.dialog;

import android.os.Message;
import android.view.View;

final class AlertButtonListener implements View.OnClickListener {
    private final AlertController controller;

    AlertButtonListener(AlertController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        Message m = null;
        if (view == this.controller.positiveButton && this.controller.positiveMessage != null) {
            // Message.obtain copies the stored message, so the stored one stays reusable for later
            // clicks.
            m = Message.obtain(this.controller.positiveMessage);
        } else if (view == this.controller.negativeButton && this.controller.negativeMessage != null) {
            m = Message.obtain(this.controller.negativeMessage);
        } else if (view == this.controller.neutralButton && this.controller.neutralMessage != null) {
            m = Message.obtain(this.controller.neutralMessage);
        }
        if (m != null) {
            m.sendToTarget();
        }
        // Runs for every click, including buttons with no stored message.
        this.controller.handler.obtainMessage(1, this.controller.dialogInterface).sendToTarget();
    }
}
