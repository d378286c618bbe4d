/*
 * Follow-up run after a move settles. When an item is being drawn as dragged, its bounds jump to
 * the target's top-left corner, and the hover state is cleared and redrawn. Drag state is reset in
 * every case.
 */
package com.qd.smreader.bookshelf.newbookshelf;

final class GridReorderCallback implements ShelfAction {
    final BookshelfGridView gridView;

    GridReorderCallback(BookshelfGridView bookshelfGridView) {
        this.gridView = bookshelfGridView;
    }

    @Override
    public final void perform() {
        if (this.gridView.itemBounds != null) {
            this.gridView.itemBounds.offsetTo(this.gridView.targetBounds.left, this.gridView.targetBounds.top);
            this.gridView.itemDrawable.setBounds(this.gridView.itemBounds);
            BookshelfGridView.clearHoverState(this.gridView);
            this.gridView.invalidateHover();
        }
        this.gridView.resetDragState();
    }
}
