/*
 * Implements the m callbacks for MscDemo and reflects them in that activity. Result batches are
 * appended to the speech_text field. The other five callbacks each put a message on the owner's
 * shared toast: the error or completion, record begin, the volume value, record stopped, and
 * cancel.
 */
package com.iflytek.cloud.msclibsrc;

import android.widget.EditText;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.m;
import com.qd.smreader.R;

import java.util.ArrayList;

/**
 * 识别回调监听器
 * MscRecognizerListener
 */
class MscRecognizerListener implements m {
    final MscDemo owner;

    MscRecognizerListener(MscDemo demo) {
        owner = demo;
    }

    @Override
    public void a(ArrayList<RecognizerResult> results, boolean islast) {
        // The islast flag is ignored. The text pieces of each batch are concatenated in list order
        // and appended, so text from successive batches accumulates in the field.
        String text = "";
        for (int i = 0; i < results.size(); i++) {
            RecognizerResult result = results.get(i);
            text += result.text;
        }
        EditText editText = ((EditText) owner.findViewById(R.id.speech_text));
        editText.setText(editText.getText() + text);
        editText.setSelection(editText.getText().length());
    }

    @Override
    public void a(SpeechError error) {
        // A null error shows "recognize over"; otherwise the error code and description are shown,
        // separated by a comma.
        if (error != null) {
            owner.toast.setText("error：" + error.getErrorCode()
                    + "," + error.getErrorDesc());
            owner.toast.show();
        } else {
            owner.toast.setText("recognize over");
            owner.toast.show();
        }
    }

    @Override
    public void a() {
        owner.toast.setText("record begin");
        owner.toast.show();
    }

    @Override
    public void a(int volume) {
        // Each volume callback reshows the same toast, so only the most recent value is visible.
        owner.toast.setText("volume value:" + volume);
        owner.toast.show();
    }

    @Override
    public void b() {
        owner.toast.setText("record stoped");
        owner.toast.show();
    }

    @Override
    public void c() {
        owner.toast.setText("recognizer canceled by user");
        owner.toast.show();
    }

}
