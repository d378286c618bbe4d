/*
 * Grid adapter that lists the books the processor returns for its fixed folder path and builds a
 * fresh item view for every position.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.cover.BookshelfProcessor;

import java.util.List;

/**
 * Adapter over the classifier entries the processor builds for "bookshelf:classifier".
 */
public final class ClassifiedBookAdapter extends BaseBookshelfAdapter {
    public ClassifiedBookAdapter(Context context, BookshelfProcessor bookshelfProcessor) {
        this(context, bookshelfProcessor, "bookshelf:classifier");
    }

    private ClassifiedBookAdapter(Context context, BookshelfProcessor bookshelfProcessor, String str) {
        super(context, bookshelfProcessor, str);
    }

    @Override
    protected final void loadItems() {
        // Replaces the item list with the processor's books at folderPath; getCount and getView
        // both read this list.
        this.items = this.bookshelf.getBooksAt(this.folderPath);
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final long getItemId(int i) {
        // Every item reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        BookItem bookItem;
        if (i < this.items.size()) {
            bookItem = this.items.get(i);
        } else {
            bookItem = null;
        }
        // Views are not recycled: the convertView argument is ignored and a new item view is built
        // on each call.
        BookshelfItemView itemView = new BookshelfItemView(this.context, bookItem);
        itemView.setWidth(this.itemWidth);
        itemView.setBookName(bookItem.getName(), true);
        itemView.setBookNameLeftDrawable(null);
        // Every classified entry has its update badge cleared and its last-read mark turned off.
        itemView.setUpdateCount(0);
        itemView.setLastRead(false);
        // Folder items get their cover thumbnails from the processor, passed as an array.
        if (itemView.needsFolderCovers()) {
            List<Bitmap> covers = this.bookshelf.getCovers(bookItem);
            itemView.setFolderCovers(true, covers.toArray(new Bitmap[covers.size()]));
        }
        itemView.setItemListener(this.callback);
        itemView.setPadding(0, 0, 0, 0);
        return itemView;
    }
}
