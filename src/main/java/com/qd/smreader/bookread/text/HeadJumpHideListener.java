package com.qd.smreader.bookread.text;

import android.view.animation.Animation;

/**
 * Once the head jump bar has slid away the text is put back in place.
 */
class HeadJumpHideListener implements Animation.AnimationListener {
    private final TextViewerActivity activity;

    HeadJumpHideListener(TextViewerActivity activity) {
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
