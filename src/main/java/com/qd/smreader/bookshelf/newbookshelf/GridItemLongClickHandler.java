/*
 * Handles long presses on grid items. A draggable book item first starts a drag in the grid, and
 * then the user's long-click listener, if set, is called too. Views other than item views skip the
 * drag. It always returns true, so the press counts as consumed.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.qd.smreader.bookshelf.cover.BookItem;

final class GridItemLongClickHandler implements AdapterView.OnItemLongClickListener {
    final BookshelfGridView gridView;

    GridItemLongClickHandler(BookshelfGridView bookshelfGridView) {
        this.gridView = bookshelfGridView;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (view instanceof BookshelfItemView) {
            BookshelfItemView itemView = (BookshelfItemView) view;
            BookItem bookItem = itemView.getBookItem();
            if (bookItem != null && bookItem.isDraggable()) {
                this.gridView.startDrag(itemView);
            }
        }
        if (this.gridView.userItemLongClickListener != null) {
            this.gridView.userItemLongClickListener.onItemLongClick(adapterView, view, i, j);
        }
        return true;
    }
}
