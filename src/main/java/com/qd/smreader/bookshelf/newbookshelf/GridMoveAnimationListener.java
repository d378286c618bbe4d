/*
 * Completes a grid move animation. On end, it moves the adapter item between the two stored
 * indices and makes the second index the new drag position. The target bounds become the new drag
 * origin, the animating state is cleared, and the optional follow-up action runs. A cancelled
 * animation only clears the animating state, so the adapter and drag origin stay as they were.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.animation.Animator;
import android.graphics.Rect;

final class GridMoveAnimationListener implements Animator.AnimatorListener {
    final BookshelfGridView gridView;
    private final ShelfAction callback;
    private final int targetColumn;
    private final Rect targetBounds;
    private final int targetPosition;

    GridMoveAnimationListener(BookshelfGridView bookshelfGridView, int i, int i2, Rect rect, ShelfAction shelfAction) {
        this.gridView = bookshelfGridView;
        this.targetPosition = i;
        this.targetColumn = i2;
        this.targetBounds = rect;
        this.callback = shelfAction;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        BookshelfGridView.moveAdapterItem(this.gridView, this.targetPosition, this.targetColumn);
        this.gridView.originBounds = this.targetBounds;
        this.gridView.dragPosition = this.targetColumn;
        BookshelfGridView.finishAnimating(this.gridView);
        // The action is optional; when it is null, the move ends here.
        if (this.callback != null) {
            this.callback.perform();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        BookshelfGridView.finishAnimating(this.gridView);
    }
}
