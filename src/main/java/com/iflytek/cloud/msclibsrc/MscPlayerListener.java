/*
 * Turns synthesizer playback callbacks into short messages on the MscDemo owner's single shared
 * toast: buffering and play progress, pause, resume, begin, and end with or without an error. Each
 * callback calls setText and then show on that one toast. A fast stream of progress updates
 * therefore replaces the previous message instead of stacking new toasts.
 */
package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;

/**
 * 播放回调监听器
 * MscPlayerListener
 */
class MscPlayerListener implements SynthesizerPlayerListener {
    final MscDemo owner;

    MscPlayerListener(MscDemo demo) {
        owner = demo;
    }

    @Override
    public void onBufferPercent(int percent, int beginPos, int endPos) {
        // beginPos and endPos are ignored; only the percent reaches the toast, for example "buffer
        // process:40".
        owner.toast.setText("buffer process:" + percent);
        owner.toast.show();
    }

    @Override
    public void onPlayPaused() {
        owner.toast.setText("play paused");
        owner.toast.show();
    }

    @Override
    public void onPlayResumed() {
        owner.toast.setText("play resumed");
        owner.toast.show();
    }
    @Override
    public void onPlayPercent(int percent, int beginPos, int endPos) {
        owner.toast.setText("play process:" + percent);
        owner.toast.show();
    }

    @Override
    public void onPlayBegin() {
        owner.toast.setText("play begin");
        owner.toast.show();
    }

    @Override
    public void onEnd(SpeechError error) {
        if (error != null) {
            // A non-null error shows its code and description, separated by a comma; a null error
            // shows "play over".
            owner.toast.setText("error：" + error.getErrorCode()
                    + "," + error.getErrorDesc());
            owner.toast.show();
        } else {
            owner.toast.setText("play over");
            owner.toast.show();
        }

    }
}
