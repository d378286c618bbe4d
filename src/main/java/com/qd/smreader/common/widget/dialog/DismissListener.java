/*
 * Dismisses the hidden push dialog once the ReceiveDialog opened from it goes away.
 */
package com.qd.smreader.common.widget.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
    final GlobalPushDialog owner;

    DismissListener(GlobalPushDialog globalPushDialog) {
        owner = globalPushDialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Without this, the hidden push dialog would stay alive after the ReceiveDialog closes.
        owner.self.dismiss();
    }
}
