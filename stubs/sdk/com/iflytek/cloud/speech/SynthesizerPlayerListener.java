// Stand-in for the iFlytek MSC SDK's SynthesizerPlayerListener (not served by any registry).
package com.iflytek.cloud.speech;

public interface SynthesizerPlayerListener {
    void onBufferPercent(int percent, int beginPos, int endPos);

    void onEnd(SpeechError error);

    void onPlayBegin();

    void onPlayPaused();

    void onPlayPercent(int percent, int beginPos, int endPos);

    void onPlayResumed();
}
