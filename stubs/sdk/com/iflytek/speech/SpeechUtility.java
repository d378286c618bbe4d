// Stand-in for the iFlytek speech service (SpeechCloud) SDK's SpeechUtility (not served by any registry): keeps the app id.
package com.iflytek.speech;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private String appId;

    public static synchronized SpeechUtility getUtility(Context context) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }

    public void setAppid(String appId) {
        this.appId = appId;
    }
}
