// Stand-in for the iFlytek MSC SDK's UploadDialog (not served by any registry): an upload ends at once with the "engine not available" error.
package com.iflytek.cloud.ui;

import android.content.Context;

import com.iflytek.cloud.speech.EngineCalls;
import com.iflytek.cloud.speech.SpeechListener;

public class UploadDialog {
    private SpeechListener listener;

    public UploadDialog(Context context) {
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    public void setContent(String name, byte[] content, String params) {
    }

    public void show() {
        final SpeechListener l = listener;
        if (l != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    l.onEnd(EngineCalls.noEngine());
                }
            });
        }
    }

    public void Destory() {
        listener = null;
    }
}
