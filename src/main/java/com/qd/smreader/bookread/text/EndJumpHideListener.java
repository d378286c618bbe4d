package com.qd.smreader.bookread.text;

import android.view.animation.Animation;

/**
 * Once the end jump bar has slid away the text is put back in place.
 */
final class EndJumpHideListener implements Animation.AnimationListener {
    private final TextViewerActivity activity;

    EndJumpHideListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.textDraw != null) {
            activity.textDraw.clearAnimation();
            activity.textDraw.setHEshow(false);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
