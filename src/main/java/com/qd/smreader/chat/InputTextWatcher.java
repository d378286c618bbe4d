package com.qd.smreader.chat;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The send button is enabled while the input holds more than blanks.
 */
final class InputTextWatcher implements TextWatcher {
    final ChatRoomActivity activity;

    InputTextWatcher(ChatRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.sendButton != null) {
            activity.sendButton.setEnabled(s.toString().trim().length() > 0);
        }
    }
}
