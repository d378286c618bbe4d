/*
 * Click handler that hides the activity's wait view and then finishes the activity.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final TextViewerActivity activity;
    
    CloseClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        activity.hideWaitView();
        activity.finish();
    }
}
