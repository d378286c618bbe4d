package com.qd.smreader;

import android.view.View;

/**
 * Empties the HTML box and the preview.
 */
final class ClearEditClickListener implements View.OnClickListener {
    final HtmlTextTestActivity activity;

    ClearEditClickListener(HtmlTextTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.htmlEditText.setText("");
        activity.htmlEffectView.setText("");
    }
}
