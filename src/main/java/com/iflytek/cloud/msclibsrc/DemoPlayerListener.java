package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SynthesizerPlayerListener;

/**
 * 合成播放监听器：播放进度和结束显示在提示中
 */
class DemoPlayerListener implements SynthesizerPlayerListener {
    final SpeechApiDemo owner;

    DemoPlayerListener(SpeechApiDemo demo) {
        owner = demo;
    }

    @Override
    public void onBufferPercent(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onEnd(SpeechError error) {
        owner.toast.setText(error != null ? "error：" + error.getErrorCode() + "," + error.getErrorDesc() : "play over");
        owner.toast.show();
    }

    @Override
    public void onPlayBegin() {
        owner.toast.setText("play begin");
        owner.toast.show();
    }

    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayPercent(int percent, int beginPos, int endPos) {
    }

    @Override
    public void onPlayResumed() {
    }
}
