package com.qd.smreader.bookread.text;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the sign-in block has slid away, it is taken out of the layout and the recommendations
 * stay where the slide left them.
 */
final class SignHideAnimationListener implements Animation.AnimationListener {
    final RecommendSignPage page;

    SignHideAnimationListener(RecommendSignPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (page.signTable != null) {
            page.signTable.clearAnimation();
            page.signTable.setVisibility(View.GONE);
        }
        if (page.recommendTable != null) {
            page.recommendTable.clearAnimation();
        }
    }
}
