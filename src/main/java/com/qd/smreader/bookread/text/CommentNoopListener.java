/*
 * Dialog button listener whose click does nothing itself, so the button only has whatever effect
 * the dialog gives it.
 */
package com.qd.smreader.bookread.text;

import android.content.DialogInterface;

final class CommentNoopListener implements DialogInterface.OnClickListener {
    
    final CommentActivity commentActivity;

    CommentNoopListener(CommentActivity commentActivity) {
        this.commentActivity = commentActivity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
