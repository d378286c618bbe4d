package com.qd.smreader.bookread.text.autoscroll;

import android.view.View;

/**
 * The stop button of the automatic scrolling bar.
 */
final class StopClickListener implements View.OnClickListener {
    private final AutoScrollPanel panel;

    StopClickListener(AutoScrollPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.stop();
    }
}
