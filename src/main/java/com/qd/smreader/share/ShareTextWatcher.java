/*
 * Forwards each finished edit in the share text to the activity's handler as message 1100, where
 * ShareHandler refreshes the remaining-characters count. Nothing is sent when the handler is null.
 */
package com.qd.smreader.share;

import android.text.Editable;
import android.text.TextWatcher;

final class ShareTextWatcher implements TextWatcher {
    final ShareActivity activity;

    ShareTextWatcher(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public final void afterTextChanged(Editable editable) {
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(1100);
        }
    }
}
