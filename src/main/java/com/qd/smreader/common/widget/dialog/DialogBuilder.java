package com.qd.smreader.common.widget.dialog;

import android.content.Context;

/**
 * The builder under the name some screens use.
 */
public class DialogBuilder extends CustomDialogBuilder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
