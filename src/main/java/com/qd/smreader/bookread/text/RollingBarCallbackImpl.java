package com.qd.smreader.bookread.text;

import android.view.View;
import com.qd.smreader.R;
import com.qd.smreader.common.RollingBarCallback;

/**
 * The percent bar: a change of position shows the progress anew, and the bar's visibility
 * follows the callback.
 */
final class RollingBarCallbackImpl implements RollingBarCallback {
    private final TextViewerActivity activity;

    RollingBarCallbackImpl(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRollingChanged() {
        activity.updateProgress();
    }

    @Override
    public void setRollingVisible(boolean visible) {
        View percent = activity.findViewById(R.id.txt_percent);
        if (percent != null) {
            percent.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
