package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;

import com.qd.smreader.bookshelf.cover.BookItem;

/**
 * Moves the selected books into the tapped classifier entry (the shelf, a folder or the
 * unclassified folder), then leaves edit mode.
 */
final class ClassifierItemClickListener implements AdapterView.OnItemClickListener {

    final BookshelfClassifierBrowserView browserView;

    ClassifierItemClickListener(BookshelfClassifierBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (!(view instanceof BookshelfItemView) || browserView.adapter == null) {
            return;
        }
        BookItem target = ((BookshelfItemView) view).getBookItem();
        if (target == null) {
            return;
        }
        browserView.adapter.bookshelf.moveGroupItems(target);
        if (browserView.context instanceof NewBookshelf) {
            ((NewBookshelf) browserView.context).exitEditMode();
        } else {
            browserView.hide();
        }
    }
}
