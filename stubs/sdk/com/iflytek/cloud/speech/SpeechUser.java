// Stand-in for the iFlytek MSC SDK's SpeechUser (not served by any registry): login ends with the "engine not available" error, so the user stays logged out.
package com.iflytek.cloud.speech;

import android.content.Context;

public class SpeechUser {
    public enum Login_State {
        Unlogin, Logined
    }

    private static final SpeechUser USER = new SpeechUser();

    public static SpeechUser getUser() {
        return USER;
    }

    public void login(Context context, String user, String password, String params, final SpeechListener listener) {
        if (listener != null) {
            EngineCalls.post(new Runnable() {
                @Override
                public void run() {
                    listener.onEnd(EngineCalls.noEngine());
                }
            });
        }
    }

    public boolean logout() {
        return false;
    }

    public Login_State getLoginState() {
        return Login_State.Unlogin;
    }
}
