/*
 * Long-press handler that only returns true, marking the long press as consumed so the grid does
 * not also report an ordinary item click.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;

final class GridItemLongClickListener implements
        AdapterView.OnItemLongClickListener {

    final NewBookshelf bookshelf;

    GridItemLongClickListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos,
                                   long id) {
        return true;
    }
}
