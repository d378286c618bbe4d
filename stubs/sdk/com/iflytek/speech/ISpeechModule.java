// Stand-in for the iFlytek speech service (SpeechCloud) SDK's ISpeechModule (not served by any registry).
package com.iflytek.speech;

public interface ISpeechModule {
}
