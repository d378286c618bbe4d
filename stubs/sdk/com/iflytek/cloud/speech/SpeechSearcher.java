// Stand-in for the iFlytek MSC SDK's SpeechSearcher (not served by any registry): every search ends with the "engine not available" error.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechSearcher {
    public void searchText(Context context, final SpeechListener listener, String params, String text) {
        if (listener != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd(EngineCalls.noEngine());
                }
            });
        }
    }
}
