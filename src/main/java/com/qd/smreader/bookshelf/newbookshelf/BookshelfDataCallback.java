/*
 * Reacts to bookshelf data events for the owning shelf. A newly added item goes into the shelf
 * adapter and is registered with the shared status manager. It gets a stored position one past its
 * left neighbour and is handed straight to the grid as an active drag. A plain data change only
 * refreshes the adapter.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.util.file.AssetCopier;

final class BookshelfDataCallback implements BookshelfDataListener {
    final NewBookshelf bookshelf;

    BookshelfDataCallback(NewBookshelf newBookshelf) {
        this.bookshelf = newBookshelf;
    }

    @Override
    public final void onItemAdded(int i, BookItem bookItem) {
        if (bookItem != null) {
            BookItem existing = (BookItem) this.bookshelf.shelfAdapter.getItem(i);
            // An emptied folder left behind on disk is removed from the shelf
            if (existing.getChildren().size() == 0 && existing.getFile() != null && existing.getFile().exists()) {
                AssetCopier.delete(existing.getFile());
                StatusManagerHolder.INSTANCE.removeItem(existing.getFile().getAbsolutePath());
                this.bookshelf.shelfAdapter.removeItem(i);
            }
            int position = this.bookshelf.shelfAdapter.addBook(bookItem);
            StatusManagerHolder.INSTANCE.putItem(bookItem.getKey(), bookItem);
            // The new item's position is its left neighbour's position plus 1; for example, a
            // neighbour stored at 3.0 gives 4.0. addBook must return at least 1 for position - 1
            // to name a real item.
            Float valueOf = Float.valueOf(StatusManagerHolder.INSTANCE.getPosition(((BookItem) this.bookshelf.shelfAdapter.getItem(position - 1)).getKey()));
            StatusManagerHolder.INSTANCE.setPosition(bookItem.getKey(), valueOf.floatValue() + 1.0f);
            StatusManagerHolder.INSTANCE.addSortOrder(bookItem.getKey(), 4);
            // The drag starts at the inserted position, using the shadow view's current image and
            // the new item's key.
            this.bookshelf.bookshelfGrid.beginDrag(position, this.bookshelf.dragShadowView.getShadow(), bookItem.getKey());
        }
    }

    @Override
    public final void onDataChanged() {
        bookshelf.shelfAdapter.notifyDataSetChanged();
    }
}
