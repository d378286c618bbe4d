package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.bookread.text.tts.TtsListener;

/**
 * Passes play-book control events on to the reader's listener.
 */
final class TtsCallback implements TtsListener {
    private final TextDraw draw;

    TtsCallback(TextDraw draw) {
        this.draw = draw;
    }

    @Override
    public void onStateChanged(int state, int position, int length) {
        if (draw.ttsListener != null) {
            draw.ttsListener.onStateChanged(state, position, length);
        }
    }

    @Override
    public void onComplete() {
        if (draw.ttsListener != null) {
            draw.ttsListener.onComplete();
        }
    }

    @Override
    public void onProgress(int progress) {
        if (draw.ttsListener != null) {
            draw.ttsListener.onProgress(progress);
        }
    }

    @Override
    public void onSpeedChanged(int speed) {
        if (draw.ttsListener != null) {
            draw.ttsListener.onSpeedChanged(speed);
        }
    }

    @Override
    public void onPrevious() {
        if (draw.ttsListener != null) {
            draw.ttsListener.onPrevious();
        }
    }

    @Override
    public void onNext() {
        if (draw.ttsListener != null) {
            draw.ttsListener.onNext();
        }
    }

    @Override
    public void onStartFailed() {
        if (draw.ttsListener != null) {
            draw.ttsListener.onStartFailed();
        }
    }
}
