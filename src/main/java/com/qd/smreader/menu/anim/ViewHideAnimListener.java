package com.qd.smreader.menu.anim;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a show or hide animation of a menu bar: the bar keeps the visibility set before the
 * animation, and the finished animation is removed so it does not draw the bar again.
 */
public class ViewHideAnimListener implements Animation.AnimationListener {
    private final View view;

    public ViewHideAnimListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setClickable(false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.clearAnimation();
        view.setClickable(view.getVisibility() == View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
