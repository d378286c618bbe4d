/*
 * Grid tap handler that toggles selection on the tapped cell. Taps on views that are not a
 * BookshelfItemView do nothing, and the position and id go unused.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.view.View;
import android.widget.AdapterView;


final class GridItemClickListener implements AdapterView.OnItemClickListener {

    final NewBookshelf bookshelf;

    GridItemClickListener(NewBookshelf bookshelf) {
        this.bookshelf = bookshelf;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        if (view instanceof BookshelfItemView) {
            ((BookshelfItemView) view).toggleSelection();
        }
    }
}
