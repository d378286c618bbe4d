// Stand-in for the iFlytek MSC SDK's (obfuscated) voiceprint listener: data, result, end, end of speech, begin of speech, cancel.
package com.iflytek.cloud.speech;

public interface b_2 {
    void a(byte[] data);

    void a(i result);

    void a(i result, SpeechError error);

    void b();

    void a();

    void c();
}
