/*
 * Sets a QdRatingView's score from the clicked star, whose tag holds that star's score.
 */
package com.qd.smreader.common.view;

import android.view.View;

final class RatingClickListener implements View.OnClickListener {

    final QdRatingView ratingView;

    RatingClickListener(QdRatingView view) {
        ratingView = view;
    }

    @Override
    public final void onClick(View v) {
        // Views without a tag are ignored.
        if (v.getTag() == null) {
            return;
        }
        float score = Float.parseFloat(v.getTag().toString());
        // Clicking the star equal to the current score lowers the score by one, so 3 becomes 2.
        if (score == ratingView.starScore) {
            score -= 1.0f;
        }
        ratingView.setStarScore(score);
    }

}
