package com.qd.smreader.bookread.text;

import com.qd.smreader.bookread.text.autoscroll.AutoScrollListener;

/**
 * Follows the automatic scrolling: it shows whether it runs, and at the end of the text it goes
 * on to the next chapter.
 */
final class AutoScrollCallback implements AutoScrollListener {
    private final TextViewerActivity activity;

    AutoScrollCallback(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.autoScrolling = true;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onScroll(int position, int y, boolean startNextPage) {
        if (startNextPage && activity.textDraw != null && activity.textDraw.isAtPageEnd()) {
            TextViewerActivity.showChapterJump(activity, 1);
        }
    }

    @Override
    public void onPause() {
        activity.autoScrolling = false;
    }

    @Override
    public void onStop() {
        activity.autoScrolling = false;
        activity.autoScroll = false;
        activity.enablePullDown();
    }
}
