/*
 * Forwards grid item clicks unchanged to the user-registered click listener when one is set. If
 * none is set, clicks are simply ignored.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;

final class GridItemClickForwarder implements AdapterView.OnItemClickListener {
    final BookshelfGridView gridView;

    GridItemClickForwarder(BookshelfGridView bookshelfGridView) {
        this.gridView = bookshelfGridView;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        this.gridView.isEnabled();
        if (this.gridView.userItemClickListener != null) {
            this.gridView.userItemClickListener.onItemClick(adapterView, view, i, j);
        }
    }
}
