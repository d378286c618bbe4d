/*
 * Animator listener for swapping views in a BaseActivityGroup: on start it applies the group's
 * theme to fromView, and on end it removes toView from fromView, which must be a ViewGroup, and
 * recycles the snapshot bitmap.
 */
package com.qd.smreader;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;

final class ViewSwapAnimatorListener implements Animator.AnimatorListener {
	final BaseActivityGroup activity;
	private final View fromView;
	private final View toView;
	private final Bitmap snapshot;

	ViewSwapAnimatorListener(BaseActivityGroup group, View fromView, View toView, Bitmap snapshot) {
		this.activity = group;
		this.fromView = fromView;
		this.toView = toView;
		this.snapshot = snapshot;
	}

	@Override
	public final void onAnimationStart(Animator animator) {
		ThemeApplier.applyTheme(fromView, activity.getTheme());
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		((ViewGroup) fromView).removeView(toView);
		// After recycle the bitmap can no longer be drawn.
		snapshot.recycle();
	}

	/**
	 * Animator calls onAnimationEnd after a cancel as well, so cleanup still runs.
	 */
	@Override
	public final void onAnimationCancel(Animator animator) {}

	@Override
	public final void onAnimationRepeat(Animator animator) {}
}
