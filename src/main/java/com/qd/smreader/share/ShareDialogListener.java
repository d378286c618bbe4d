/*
 * Dialog callback that dismisses its SimpleDialog when the user confirms, while cancel and close
 * do nothing. The owner reference is stored on the instance but none of these methods read it.
 */
package com.qd.smreader.share;

import com.qd.smreader.common.widget.dialog.SimpleDialog;
import com.qd.smreader.common.widget.dialog.SimpleDialogCallback;

final class ShareDialogListener implements SimpleDialogCallback{
    private final SimpleDialog dialog;
    final ShareItemClickListener owner;

    ShareDialogListener(ShareItemClickListener owner, SimpleDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onClose() {
    }
}
