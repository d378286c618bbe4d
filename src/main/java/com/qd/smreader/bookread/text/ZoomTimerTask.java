package com.qd.smreader.bookread.text;

import java.util.TimerTask;

/**
 * A little after a pinch ends, the text panel is drawn once more with the new size.
 */
final class ZoomTimerTask extends TimerTask {
    private final TextViewerActivity activity;

    ZoomTimerTask(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.zoomLocked = false;
        if (activity.textDraw != null) {
            activity.textDraw.postInvalidate();
        }
    }
}
