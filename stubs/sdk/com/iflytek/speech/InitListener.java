// Stand-in for the iFlytek speech service (SpeechCloud) SDK's InitListener (not served by any registry).
package com.iflytek.speech;

public interface InitListener {
    void onInit(ISpeechModule module, int code);
}
