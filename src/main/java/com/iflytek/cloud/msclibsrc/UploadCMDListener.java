package com.iflytek.cloud.msclibsrc;

import android.os.Bundle;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;

/**
 * 上传关键词结果写入文本框
 */
class UploadCMDListener implements SpeechListener {
    final SpeechApiDemo owner;

    UploadCMDListener(SpeechApiDemo demo) {
        owner = demo;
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
        owner.toast.setText(error != null ? error.toString() : "upload over");
        owner.toast.show();
    }
}
