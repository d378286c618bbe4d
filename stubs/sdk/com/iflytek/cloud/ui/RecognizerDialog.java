// Stand-in for the iFlytek MSC SDK's RecognizerDialog (not served by any registry): showing it ends at once with the "engine not available" error.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.speech.EngineCalls;

public class RecognizerDialog {
    private RecognizerDialogListener listener;

    public RecognizerDialog(Context context, String params) {
    }

    public void setListener(RecognizerDialogListener listener) {
        this.listener = listener;
    }

    public void setEngine(String engine, String params, String grammar) {
    }

    public void showErrorView(boolean show, boolean retry) {
    }

    public void show() {
        final RecognizerDialogListener l = listener;
        if (l != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    l.onEnd(EngineCalls.noEngine());
                }
            });
        }
    }

    public long getUpflowBytes(boolean reset) {
        return 0L;
    }

    public long getDownflowBytes(boolean reset) {
        return 0L;
    }

    public void Destory() {
        listener = null;
    }
}
