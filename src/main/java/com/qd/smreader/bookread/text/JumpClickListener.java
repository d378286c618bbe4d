package com.qd.smreader.bookread.text;

import android.view.View;
import com.qd.smreader.R;

/**
 * The jump button of a chapter jump bar: the head bar goes to the previous chapter or file, the
 * end bar to the next one.
 */
final class JumpClickListener implements View.OnClickListener {
    private final TextViewerActivity activity;

    JumpClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.jumpi_head) {
            activity.hideHeadJump();
            activity.startLoadPreviousChapter(true, true, false, 0);
        } else {
            activity.hideEndJump();
            activity.jumpChapter(false, false, 0, true, false);
        }
    }
}
