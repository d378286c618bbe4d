/*
 * Shows the label that matches the current rating score in the activity's ratingText.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.common.view.RatingChangeListener;

final class CommentRatingListener implements RatingChangeListener {
    
    final CommentActivity commentActivity;
    private final String[] labels;

    CommentRatingListener(CommentActivity activity, String[] ss) {
        this.commentActivity = activity;
        this.labels = ss;
    }

    @Override
    public final void onScoreChanged(float score) {
        // The float score is truncated to an index, so 3.5 selects labels[3]; scores must stay
        // below labels.length.
        commentActivity.ratingText.setText(this.labels[(int)score]);
    }
}
