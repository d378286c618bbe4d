// Stand-in helper of the iFlytek MSC SDK stand-ins: engine answers are delivered on the main thread, as the SDK does.
package com.iflytek.cloud.speech;

import android.os.Handler;
import android.os.Looper;

public final class EngineCalls {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private EngineCalls() {
    }

    public static void post(Runnable r) {
        MAIN.post(r);
    }

    /** The error every stand-in engine reports. */
    public static SpeechError noEngine() {
        return SpeechError.noEngine();
    }
}
