/*
 * Clears the adapter's animating flag as soon as any item animation starts, so getView attaches
 * entry animations only until the first one begins. The end and repeat callbacks do nothing.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.animation.Animation;

final class AnimationStartListener implements Animation.AnimationListener {

    final NewBookshelfAdapter adapter;

    AnimationStartListener(NewBookshelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        adapter.animating = false;
    }
}
