/*
 * Brackets a grid item's animation, locking stretching while it runs. When it ends with the user
 * still touching, the item at its position is lifted. Otherwise the animation is cleared, the
 * dragged key's index is set to 0 and the adapter is refreshed.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.animation.Animation;

final class GridItemAnimationListener implements Animation.AnimationListener {
    final BookshelfGridView gridView;
    private final BookshelfItemView itemView;

    GridItemAnimationListener(BookshelfGridView bookshelfGridView, BookshelfItemView bookshelfItemView) {
        this.gridView = bookshelfGridView;
        this.itemView = bookshelfItemView;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        this.gridView.stretchLocked = true;
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        if (this.gridView.touching) {
            BookshelfGridView.liftItem(this.gridView, this.itemView.getPosition());
        } else {
            this.itemView.clearAnimation();
            StatusManagerHolder.INSTANCE.setIndexWithCreate(this.gridView.draggingKey, 0, false);
            this.gridView.getBookshelfAdapter().notifyDataSetChanged();
        }
        // The unlock comes after both branches, so stretching stays blocked through the lift or
        // the refresh.
        this.gridView.stretchLocked = false;
    }
}
