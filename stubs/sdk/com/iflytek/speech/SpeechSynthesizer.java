// Stand-in for the iFlytek speech service (SpeechCloud) SDK's SpeechSynthesizer (not served by any registry): the service app is not on the device, so initialisation reports 21001 (not installed) and speaking fails.
package com.iflytek.speech;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
    /** The speech service component is not installed. */
    public static final int ERROR_NOT_INSTALLED = 21001;

    private final HashMap<String, String> parameters = new HashMap<String, String>();

    public SpeechSynthesizer(Context context, final InitListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(null, ERROR_NOT_INSTALLED);
                }
            });
        }
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ERROR_NOT_INSTALLED;
    }

    public int pauseSpeaking(SynthesizerListener listener) {
        return ERROR_NOT_INSTALLED;
    }

    public int resumeSpeaking(SynthesizerListener listener) {
        return ERROR_NOT_INSTALLED;
    }

    public int stopSpeaking(SynthesizerListener listener) {
        return 0;
    }

    public boolean destory() {
        parameters.clear();
        return true;
    }
}
