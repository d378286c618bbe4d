// Stand-in for the iFlytek speech service (SpeechCloud) SDK's SpeechSynthesizer (not served by any registry): initialisation reports 21001 (not installed) unless the service app is on the device; then it takes the text and reports speaking begun, paused and resumed, but has no voice: it makes no sound but, as a voice would, reports its progress through each text and finishes it after a time that grows with its length (paused time not counted).
package com.iflytek.speech;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.HashMap;

public class SpeechSynthesizer {
    /** The speech service component is not installed. */
    public static final int ERROR_NOT_INSTALLED = 21001;
    /** The package of the speech service app that does the speaking. */
    static final String SERVICE_PACKAGE = "com.iflytek.speechcloud";
    /** How long a character takes to say. */
    private static final long CHARACTER_MS = 100;

    private final HashMap<String, String> parameters = new HashMap<String, String>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int initCode;
    private String text;
    /** Reports the progress of the text being spoken every half second, and its end when it comes. */
    private Runnable tick;
    /** How long the text takes, when it ends (or, while paused, how long it still takes). */
    private long length;
    private long endsAt;
    private long left;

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
        main.removeCallbacks(tick);
        this.text = text;
        if (listener != null) {
            main.post(listener::onSpeakBegin);
            tick = new Runnable() {
                @Override
                public void run() {
                    long now = SystemClock.uptimeMillis();
                    if (now >= endsAt) {
                        SpeechSynthesizer.this.text = null;
                        listener.onCompleted(0);
                    } else {
                        listener.onSpeakProgress((int) (100 - (endsAt - now) * 100 / length));
                        main.postDelayed(this, Math.min(500, endsAt - now));
                    }
                }
            };
            length = text.length() * CHARACTER_MS;
            endsAt = SystemClock.uptimeMillis() + length;
            main.post(tick);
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
        if (pause && main.hasCallbacks(tick)) {
            main.removeCallbacks(tick);
            left = endsAt - SystemClock.uptimeMillis();
        } else if (!pause && tick != null && !main.hasCallbacks(tick)) {
            endsAt = SystemClock.uptimeMillis() + left;
            main.post(tick);
        }
        if (listener != null) {
            main.post(pause ? listener::onSpeakPaused : listener::onSpeakResumed);
        }
        return 0;
    }

    public int stopSpeaking(SynthesizerListener listener) {
        main.removeCallbacks(tick);
        text = null;
        return 0;
    }

    public boolean destory() {
        parameters.clear();
        main.removeCallbacks(tick);
        text = null;
        return true;
    }
}
