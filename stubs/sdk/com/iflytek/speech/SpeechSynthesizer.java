// Stand-in for the iFlytek speech service (SpeechCloud) SDK's SpeechSynthesizer (not served by any registry): initialisation reports 21001 (not installed) unless the service app is on the device; then it takes the text and reports speaking begun, paused and resumed, but has no voice: it makes no sound and never finishes.
package com.iflytek.speech;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class SpeechSynthesizer {
    /** The speech service component is not installed. */
    public static final int ERROR_NOT_INSTALLED = 21001;
    /** The package of the speech service app that does the speaking. */
    static final String SERVICE_PACKAGE = "com.iflytek.speechcloud";

    private final HashMap<String, String> parameters = new HashMap<String, String>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int initCode;
    private String text;

    public SpeechSynthesizer(Context context, final InitListener listener) {
        initCode = isInstalled(context) ? 0 : ERROR_NOT_INSTALLED;
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(null, initCode);
                }
            });
        }
    }

    private static boolean isInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        if (initCode != 0) {
            return initCode;
        }
        this.text = text;
        if (listener != null) {
            main.post(listener::onSpeakBegin);
        }
        return 0;
    }

    public int pauseSpeaking(SynthesizerListener listener) {
        return pauseOrResume(listener, true);
    }

    public int resumeSpeaking(SynthesizerListener listener) {
        return pauseOrResume(listener, false);
    }

    /** Only a text being spoken pauses or resumes; the listener hears of it on the main thread. */
    private int pauseOrResume(SynthesizerListener listener, boolean pause) {
        if (initCode != 0 || text == null) {
            return initCode;
        }
        if (listener != null) {
            main.post(pause ? listener::onSpeakPaused : listener::onSpeakResumed);
        }
        return 0;
    }

    public int stopSpeaking(SynthesizerListener listener) {
        text = null;
        return 0;
    }

    public boolean destory() {
        parameters.clear();
        text = null;
        return true;
    }
}
