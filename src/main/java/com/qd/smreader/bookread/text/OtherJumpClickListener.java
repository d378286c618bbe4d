package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * The "return" button of the chapter jump bars: it hides the bar and leaves the reader.
 */
final class OtherJumpClickListener implements View.OnClickListener {
    private final TextViewerActivity activity;

    OtherJumpClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideHeadJump();
        activity.hideEndJump();
        activity.requestExit();
    }
}
