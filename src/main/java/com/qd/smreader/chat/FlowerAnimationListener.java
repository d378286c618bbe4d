package com.qd.smreader.chat;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the "+N" of the flower count once it has faded out.
 */
final class FlowerAnimationListener implements Animation.AnimationListener {
    final ChatUserDetailActivity activity;

    FlowerAnimationListener(ChatUserDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (activity.flowerAddCount != null) {
            activity.flowerAddCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
