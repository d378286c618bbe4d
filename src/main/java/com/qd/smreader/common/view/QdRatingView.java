package com.qd.smreader.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qd.smreader.R;

/**
 * Five stars showing a score from 0 to 5 in half steps; when clickable a tap on a star sets the
 * score.
 */
public class QdRatingView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private final ImageView[] stars = new ImageView[STAR_COUNT];
    float starScore;
    private RatingChangeListener scoreChangeListener;

    public QdRatingView(Context context) {
        this(context, null);
    }

    public QdRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        RatingClickListener clickListener = new RatingClickListener(this);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The tag is the score a tap on this star gives.
            star.setTag(String.valueOf(i + 1));
            star.setOnClickListener(clickListener);
            stars[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        showScore();
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
        for (ImageView star : stars) {
            star.setClickable(clickable);
        }
    }

    public float getStarScore() {
        return starScore;
    }

    public void setStarScore(float score) {
        starScore = Math.max(0f, Math.min(STAR_COUNT, score));
        showScore();
        if (scoreChangeListener != null) {
            scoreChangeListener.onScoreChanged(starScore);
        }
    }

    public void setOnStarScoreChangeListener(RatingChangeListener listener) {
        this.scoreChangeListener = listener;
    }

    /** Size of each star; padding may be null. */
    public void setStarSize(int width, int height, StarPadding padding) {
        for (ImageView star : stars) {
            LayoutParams params = (LayoutParams) star.getLayoutParams();
            params.width = width + (padding != null ? padding.left + padding.right : 0);
            params.height = height + (padding != null ? padding.top + padding.bottom : 0);
            if (padding != null) {
                star.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }
            star.setLayoutParams(params);
        }
    }

    public void setSpaceWidth(int space) {
        for (int i = 1; i < STAR_COUNT; i++) {
            LayoutParams params = (LayoutParams) stars[i].getLayoutParams();
            params.leftMargin = space;
            stars[i].setLayoutParams(params);
        }
    }

    private void showScore() {
        for (int i = 0; i < STAR_COUNT; i++) {
            float fill = starScore - i;
            stars[i].setImageResource(fill >= 1f ? R.drawable.star_full
                    : fill >= 0.5f ? R.drawable.star_half : R.drawable.star_empty);
        }
    }
}
