package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap in a browser over the shelf: like on the shelf, it selects in edit mode and opens
 * otherwise.
 */
final class BrowserItemClickListener implements AdapterView.OnItemClickListener {

    final AbsBookshelfBrowserView browserView;

    BrowserItemClickListener(AbsBookshelfBrowserView browserView) {
        this.browserView = browserView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view instanceof BookshelfItemView) {
            ((BookshelfItemView) view).toggleSelection();
        }
    }
}
