/*
 * AlertDialog in the completeCustomizedDialog style whose content is replaced by the
 * version_update_dialog layout right after the base onCreate runs.
 */
package com.qd.smreader.common.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import com.qd.smreader.R;

public final class VersionUpdateDialog extends AlertDialog {
    public VersionUpdateDialog(Context context) {
        super(context, R.style.completeCustomizedDialog);
    }

    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update_dialog);
    }
}
