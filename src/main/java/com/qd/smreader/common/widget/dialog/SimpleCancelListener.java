/*
 * Passes a cancel-button click to the callback's onCancel; with no callback set nothing happens,
 * and nothing here dismisses the dialog.
 */
package com.qd.smreader.common.widget.dialog;

import android.view.View;

final class SimpleCancelListener implements View.OnClickListener {
    private final SimpleDialog dialog;

    SimpleCancelListener(SimpleDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.callback != null) {
            this.dialog.callback.onCancel();
        }
    }
}
