/*
 * Callback that receives the new score when a rating view's score changes.
 */
package com.qd.smreader.common.view;

/**
 * {@link QdRatingView}
 * 
 */
public interface RatingChangeListener {

    void onScoreChanged(float score);
}
