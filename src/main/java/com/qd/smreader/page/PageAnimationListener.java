package com.qd.smreader.page;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends an animation of a page's content view by removing it, so the view shows its own state.
 */
final class PageAnimationListener implements Animation.AnimationListener {
    private final BasePage page;

    PageAnimationListener(BasePage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View view = page.getContentView();
        if (view != null) {
            view.clearAnimation();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
