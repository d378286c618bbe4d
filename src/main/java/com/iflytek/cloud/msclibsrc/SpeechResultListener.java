package com.iflytek.cloud.msclibsrc;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

/**
 * The demo's SpeechListener whose answer replaces the text box; the end shows the error, or
 * endText, in the toast.
 */
class SpeechResultListener implements SpeechListener {
    final SpeechApiDemo owner;
    private final String endText;

    SpeechResultListener(SpeechApiDemo demo, String endText) {
        owner = demo;
        this.endText = endText;
    }

    @Override
    public void onData(byte[] buffer) {
        try {
            owner.setInputText(new String(buffer, "utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onEnd(SpeechError error) {
        owner.toast.setText(error != null ? error.toString() : endText);
        owner.toast.show();
    }
}
