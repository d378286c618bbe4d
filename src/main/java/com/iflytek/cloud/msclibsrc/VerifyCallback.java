/*
 * Receives b_2 callbacks for SpeechApiDemo's voiceprint buttons and mirrors them on the activity's
 * toast and speech_text field. Its two-argument end callback is the only place that writes
 * owner.verifyId, which the continue button then sends.
 */
package com.iflytek.cloud.msclibsrc;

import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.b_2;
import com.iflytek.cloud.speech.i;

class VerifyCallback implements b_2 {
    final SpeechApiDemo owner;

    VerifyCallback(SpeechApiDemo demo) {
        owner = demo;
    }

    @Override
    public void a(byte[] arg0) {
    }

    @Override
    public void a(i result) {
        if (result != null) {
            owner.toast.setText("VerifyListener  onResults" + result.h);
            owner.toast.show();
            owner.setInputText(result.h);
        }
    }

    @Override
    public void a(i result, SpeechError error) {
        // On error, the field shows the error and verifyId keeps its old value. Otherwise, a
        // non-null result's d becomes the new verifyId and its h is shown.
        if (error != null) {
            owner.setInputText(error.toString());
        } else {
            if (result != null) {
                owner.verifyId = result.d;
                owner.setInputText(result.h);
            }
        }
        // The end toast is shown whether or not there was an error.
        owner.toast.setText("VerifyListener onEnd");
        owner.toast.show();
    }

    @Override
    public void b() {
        owner.toast.setText("VerifyListener onEndOfSpeech");
        owner.toast.show();
    }

    @Override
    public void a() {
        owner.toast.setText("VerifyListener onBeginOfSpeech");
        owner.toast.show();
    }

    @Override
    public void c() {
        owner.toast.setText("VerifyListener onCancel");
        owner.toast.show();
    }
}
