/*
 * Routes share callbacks: a share request opens the activity's share dialog and ignores the given
 * string, while a share-text callback passes the text to DisplayUtil.shareText.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.common.ShareListener;
import com.qd.smreader.util.DisplayUtil;

final class ShareActionListener implements ShareListener {
    final TextViewerActivity activity;
    
    ShareActionListener(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void onShareRequested(String str) {
        activity.showShareDialog();
    }
    
    public final void onShareText(String text) {
        DisplayUtil.shareText(activity, text);
    }
}
