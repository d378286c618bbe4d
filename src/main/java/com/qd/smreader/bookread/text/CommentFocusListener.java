/*
 * Shows the soft keyboard for a view when it gains focus and hides it when focus is lost, using
 * the view passed to the callback.
 */
package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

final class CommentFocusListener implements View.OnFocusChangeListener {
    final CommentActivity activity;
    
    CommentFocusListener(CommentActivity commentActivity) {
        activity = commentActivity;
    }
    
    public final void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            DisplayUtil.hideKeyboard(view);
        }
        else {
            DisplayUtil.showKeyboard(view);
        }
    }
}
