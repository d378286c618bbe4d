/*
 * Passes a close-button click to the callback's onClose; with no callback set nothing happens, and
 * nothing here dismisses the dialog.
 */
package com.qd.smreader.common.widget.dialog;

import android.view.View;

final class SimpleCloseListener implements View.OnClickListener {
    private final SimpleDialog dialog;

    SimpleCloseListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onClose();
        }
    }
}
