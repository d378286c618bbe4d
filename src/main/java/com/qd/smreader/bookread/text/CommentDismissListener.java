/*
 * Dialog button handler that dismisses the dialog, hides the soft keyboard from the activity's
 * root view, and then posts code 2 to hideHandler 200 ms later.
 */
package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

import com.qd.smreader.util.DisplayUtil;

final class CommentDismissListener implements DialogInterface.OnClickListener {
    
    final CommentActivity commentActivity;

    CommentDismissListener(CommentActivity commentActivity) {
        this.commentActivity = commentActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        DisplayUtil.hideSoftInput(commentActivity.rootView);
        commentActivity.hideHandler.sendEmptyMessageDelayed(2, 200L);
    }
}
