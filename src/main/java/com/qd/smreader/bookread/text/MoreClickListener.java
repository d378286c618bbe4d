package com.qd.smreader.bookread.text;

import android.view.View;

/**
 * "Retry" on the load failure panel: the panel goes and the book is loaded again.
 */
final class MoreClickListener implements View.OnClickListener {
    private final TextViewerActivity activity;

    MoreClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideWaitView();
        activity.reload(null, activity.getIntent());
    }
}
