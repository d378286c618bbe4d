package com.qd.smreader.bookread.text.autoscroll;

import android.view.View;

/**
 * A tap on the scrolling hint pauses running scrolling or resumes paused scrolling, and closes
 * the hint.
 */
final class ScrollHintClickListener implements View.OnClickListener {
    private final ScrollMenuDialog dialog;

    ScrollHintClickListener(ScrollMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AutoScrollPanel panel = dialog.getPanel();
        if (panel != null) {
            if (panel.getState() == AutoScrollPanel.STATE_RUNNING) {
                panel.pause();
            } else {
                panel.resume();
            }
        }
        dialog.dismiss();
    }
}
