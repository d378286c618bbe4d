// Stand-in for the iFlytek MSC SDK's (obfuscated) audio recognizer: every recognition ends with the "engine not available" error.
package com.iflytek.cloud.speech;

import java.util.Queue;

public class l {
    private static final l INSTANCE = new l();

    public static l b() {
        return INSTANCE;
    }

    /** Recognizes the audio chunks with the grammar; the listener hears the outcome. */
    public void a(final m listener, Queue<byte[]> audio, String grammar, String params, String engine) {
        if (listener != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(EngineCalls.noEngine());
                }
            });
        }
    }
}
