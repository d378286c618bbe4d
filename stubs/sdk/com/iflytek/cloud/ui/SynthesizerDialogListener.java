// Stand-in for the iFlytek MSC SDK's SynthesizerDialogListener (not served by any registry).
package com.iflytek.cloud.ui;

import com.iflytek.cloud.speech.SpeechError;

public interface SynthesizerDialogListener {
    void onEnd(SpeechError error);
}
