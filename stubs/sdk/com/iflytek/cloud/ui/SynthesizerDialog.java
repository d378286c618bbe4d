// Stand-in for the iFlytek MSC SDK's SynthesizerDialog (not served by any registry).
package com.iflytek.cloud.ui;

import android.content.Context;

public class SynthesizerDialog {
    private SynthesizerDialogListener listener;

    public SynthesizerDialog(Context context, String params) {
    }

    public void setListener(SynthesizerDialogListener listener) {
        this.listener = listener;
    }

    public void Destory() {
        listener = null;
    }
}
