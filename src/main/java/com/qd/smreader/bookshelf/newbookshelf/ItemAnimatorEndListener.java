/*
 * When the item's animation ends, resets the item view and makes the bookshelf leave edit mode;
 * the start, repeat and cancel callbacks do nothing.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.Animator;

final class ItemAnimatorEndListener implements Animator.AnimatorListener {
    final BookshelfItemListener owner;
    private final BookshelfItemView itemView;

    ItemAnimatorEndListener(BookshelfItemListener bookshelfItemListener, BookshelfItemView bookshelfItemView) {
        this.owner = bookshelfItemListener;
        this.itemView = bookshelfItemView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        itemView.reset();
        ((NewBookshelf) owner.host.context).exitEditMode();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
