package com.qd.smreader.bookread.text.tts;

/**
 * Hears the read-aloud player of the text panel: state changes, progress, speed, moving to the
 * previous or next page, the end, and a start that failed.
 */
public interface TtsListener {
    void onStateChanged(int state, int position, int length);

    void onComplete();

    void onProgress(int progress);

    void onSpeedChanged(int speed);

    void onPrevious();

    void onNext();

    void onStartFailed();
}
