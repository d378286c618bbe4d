/*
 * Ties a view swap animation to its cleanup. The theme is applied to the parent when the animation
 * starts, and when it ends the child view is removed from the parent and the bitmap is recycled.
 */
package com.qd.smreader;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;

final class TextSwapAnimatorListener implements Animator.AnimatorListener {
    private final Bitmap bitmap;
    private final View child;
    final BaseActivityGroup group;
    private final View parent;

    TextSwapAnimatorListener(BaseActivityGroup group, View parent, View child, Bitmap bitmap) {
        this.group = group;
        this.parent = parent;
        this.child = child;
        this.bitmap = bitmap;
    }

    public final void onAnimationStart(Animator arg0) {
        ThemeApplier.applyTheme(this.parent);
    }

    /**
     * The parent must be a ViewGroup or the cast throws. Once recycled, the bitmap can no longer
     * be drawn, so nothing may use it after the animation ends.
     */
    public final void onAnimationEnd(Animator arg0) {
        ((ViewGroup) this.parent).removeView(this.child);
        this.bitmap.recycle();
    }

    /**
     * Cleanup is left to onAnimationEnd, which Animator also calls after a cancel.
     */
    public final void onAnimationCancel(Animator arg0) {
    }

    public final void onAnimationRepeat(Animator arg0) {
    }
}
