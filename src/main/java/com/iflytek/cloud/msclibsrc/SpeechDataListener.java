/*
 * Writes generic speech-listener output into SpeechApiDemo's speech_text field. Data chunks are
 * decoded as UTF-8 and appended, and an error at the end replaces the whole field with its
 * description.
 */
package com.iflytek.cloud.msclibsrc;

import android.os.Bundle;
import android.widget.EditText;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechListener;
import com.qd.smreader.R;

/**
 * SpeechListener(For Demo)，实现通用监听器
 * SpeechDataListener
 */
class SpeechDataListener implements SpeechListener {
    final SpeechApiDemo owner;

    SpeechDataListener(SpeechApiDemo demo) {
        owner = demo;
    }

    @Override
    public void onData(byte[] buffer) {
        try {
            EditText editText = ((EditText) owner.findViewById(R.id.speech_text));
            // If a chunk cannot be decoded or written, the exception is printed and the field
            // keeps its previous text.
            editText.setText(editText.getText() + new String(buffer, "utf-8"));
            editText.setSelection(editText.getText().length());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEvent(int eventType, Bundle arg1) {

    }

    @Override
    public void onEnd(SpeechError error) {
        // A null error leaves the accumulated text untouched; onEvent ignores every event.
        if (error != null) {
            EditText editText = ((EditText) owner.findViewById(R.id.speech_text));
            editText.setText(error.toString());
            editText.setSelection(editText.getText().length());
        }

    }
}
