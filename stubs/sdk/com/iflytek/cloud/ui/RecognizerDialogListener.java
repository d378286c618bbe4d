// Stand-in for the iFlytek MSC SDK's RecognizerDialogListener (not served by any registry).
package com.iflytek.cloud.ui;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;

import java.util.ArrayList;

public interface RecognizerDialogListener {
    void onResults(ArrayList<RecognizerResult> results, boolean isLast);

    void onEnd(SpeechError error);
}
