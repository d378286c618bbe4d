// Stand-in for the iFlytek MSC SDK's SpeechListener (not served by any registry).
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
    void onData(byte[] buffer);

    void onEvent(int eventType, Bundle params);

    void onEnd(SpeechError error);
}
