package com.qd.smreader.bookread.text;

import android.view.View;

import com.qd.smreader.KeyboardStateListener;

/**
 * While the keyboard is up, the rating part above the text makes room for it; it comes back when
 * the keyboard goes down.
 */
final class CommentKeyboardListener implements KeyboardStateListener {
    final CommentActivity activity;

    CommentKeyboardListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onKeyboardStateChanged(boolean shown, int height) {
        if (activity.commentType == 1) {
            return;
        }
        View rating = activity.findViewById(com.qd.smreader.R.id.commentRecommendationLayout);
        if (rating != null) {
            rating.setVisibility(shown ? View.GONE : View.VISIBLE);
        }
    }
}
