/*
 * Enables the feedback send button only while the host's edit text holds non-empty text,
 * rechecking on every text change.
 */
package com.qd.smreader.zone.style.view.form;

import android.text.Editable;
import android.text.TextWatcher;

import com.qd.smreader.R;
import com.qd.smreaderlib.util.StringUtil;

/**
 * Callback to check for empty strings.
 */
final class FeedbackTextWatcher implements TextWatcher {
    final WinEditFormView host;

    FeedbackTextWatcher(WinEditFormView host) {
        this.host = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Emptiness is judged by StringUtil.isEmpty on the edit text's full content, and the
        // button is looked up from the root view each time.
        boolean flag = StringUtil.isEmpty(host.editText.getText().toString());
        host.getRootView().findViewById(R.id.feedback_send).setEnabled(!flag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
