/*
 * Feeds recognition-dialog callbacks back into the SpeechApiDemo activity it was built with. Each
 * result batch refills the striped result list and appends the recognized text to the speech_text
 * field. The end callback reports traffic counters. It reads the owner's resultAdapter,
 * showResults and recognizerDialog, so the owner must have finished onCreate before the dialog
 * fires.
 */
package com.iflytek.cloud.msclibsrc;

import android.widget.EditText;

import com.iflytek.cloud.a.a.j;
import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.qd.smreader.R;

import java.util.ArrayList;

class DialogResultListener implements RecognizerDialogListener {
    final SpeechApiDemo owner;

    DialogResultListener(SpeechApiDemo demo) {
        owner = demo;
    }

    @Override
    public void onResults(ArrayList<RecognizerResult> results, boolean islast) {

        // Clearing on every batch means the list shows only the semantic entries of the latest
        // batch, while the text field keeps growing across batches.
        owner.resultAdapter.clear();
        String text = "";
        for (int i = 0; i < results.size(); i++) {
            RecognizerResult result = results.get(i);
            text += result.text;
            owner.showResults(result);
        }
        EditText editText = ((EditText) owner.findViewById(R.id.speech_text));
        // The text is appended rather than replaced, and the cursor is then moved to the end so
        // the newest text stays in view.
        editText.setText(editText.getText() + text);
        editText.setSelection(editText.getText().length());
    }


    @Override
    public void onEnd(SpeechError error) {
        // The error argument is not examined. The upflow and downflow byte counts, each queried
        // with true and with false, are passed to j.a as four labelled strings.
        j.a("getUpflowBytes true="
                + owner.recognizerDialog.getUpflowBytes(true));
        j.a("getUpflowBytes false="
                + owner.recognizerDialog.getUpflowBytes(false));
        j.a("getDownflowBytes true="
                + owner.recognizerDialog.getDownflowBytes(true));
        j.a("getDownflowBytes false="
                + owner.recognizerDialog.getDownflowBytes(false));
    }

}
