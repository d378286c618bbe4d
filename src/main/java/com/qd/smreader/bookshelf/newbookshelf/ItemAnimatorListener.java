/*
 * Finishes an item animation on a BookshelfItemView: when a bitmap was supplied, it appends that
 * bitmap as a cover and clears the animated view's animation, and it then notifies the view's
 * animation callback if one is set.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.Animator;
import android.graphics.Bitmap;

final class ItemAnimatorListener implements Animator.AnimatorListener {
	final BookshelfItemView itemView;
	private final Bitmap bitmap;

	ItemAnimatorListener(BookshelfItemView itemView,
			Bitmap bitmap) {
		this.itemView = itemView;
		this.bitmap = bitmap;
	}

	@Override
	public final void onAnimationCancel(Animator animator) {
	}

	@Override
	public final void onAnimationEnd(Animator animator) {
		if (bitmap != null) {
			// Using the child count as the index appends the cover after the existing ones.
			BookshelfItemView.addCoverView(itemView, bitmap,
					itemView.coverContainer.getChildCount());
			if (itemView.animatedView != null)
				itemView.animatedView.clearAnimation();
		}
        if (itemView.animationCallback != null)
            itemView.animationCallback.onAnimationFinished();
	}

	@Override
	public final void onAnimationRepeat(Animator animator) {
	}

	@Override
	public final void onAnimationStart(Animator animator) {
	}
}
