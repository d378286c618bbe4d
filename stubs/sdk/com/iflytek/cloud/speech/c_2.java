// Stand-in for the iFlytek MSC SDK's (obfuscated) voiceprint and user manager: every request ends with the "engine not available" error.
package com.iflytek.cloud.speech;

import android.content.Context;

public class c_2 {
    public static c_2 a(Context context, String params) {
        return new c_2();
    }

    /** Queries the users of the application. */
    public void a(Context context, final SpeechListener listener, String type) {
        if (listener != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd(EngineCalls.noEngine());
                }
            });
        }
    }

    /** Starts a voiceprint session. */
    public void a(String id, String params, b_2 listener) {
        end(listener);
    }

    /** Continues the voiceprint session with this id. */
    public void b(String id, String params, b_2 listener) {
        end(listener);
    }

    /** Stops the voiceprint session. */
    public void e() {
    }

    private static void end(final b_2 listener) {
        if (listener != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(null, EngineCalls.noEngine());
                }
            });
        }
    }
}
