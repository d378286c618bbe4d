// Stand-in for the iFlytek MSC SDK's (obfuscated) recognizer listener: results, end, begin of speech, volume, end of speech, cancel.
package com.iflytek.cloud.speech;

import java.util.ArrayList;

public interface m {
    void a(ArrayList<RecognizerResult> results, boolean isLast);

    void a(SpeechError error);

    void a();

    void a(int volume);

    void b();

    void c();
}
