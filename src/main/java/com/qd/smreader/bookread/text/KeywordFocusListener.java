package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * While the search box has the focus the text panel knows the keyboard is wanted.
 */
final class KeywordFocusListener implements View.OnFocusChangeListener {
    private final TextViewerActivity activity;

    KeywordFocusListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (activity.textDraw != null) {
            activity.textDraw.setKeyWorkRequest(hasFocus);
        }
    }
}
