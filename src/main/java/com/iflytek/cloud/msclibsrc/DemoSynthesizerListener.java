package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.SynthesizerDialogListener;

/**
 * 合成对话框监听器：合成结束时提示
 */
class DemoSynthesizerListener implements SynthesizerDialogListener {
    final SpeechApiDemo owner;

    DemoSynthesizerListener(SpeechApiDemo demo) {
        owner = demo;
    }

    @Override
    public void onEnd(SpeechError error) {
        owner.toast.setText(error != null ? error.toString() : "synthesize over");
        owner.toast.show();
    }
}
