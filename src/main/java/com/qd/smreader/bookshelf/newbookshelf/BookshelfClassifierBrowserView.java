/*
 * Browser that shows books grouped by category. loadData builds a ClassifiedBookAdapter from the
 * processor, sets the grid's column count from it, installs a classifier click listener and slides
 * the panel in. Dismissal sets the view to GONE.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.util.AttributeSet;

import com.qd.smreader.bookshelf.cover.BookshelfProcessor;

/**
 * 描述：书架按类别的浏览窗
 *
 */
public class BookshelfClassifierBrowserView extends AbsBookshelfBrowserView {

    private BookshelfClassifierBrowserView self = this;

    public BookshelfClassifierBrowserView(Context context) {
        this(context, null);

    }

    public BookshelfClassifierBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void loadData(final BookshelfProcessor dataStore) {
        adapter = new ClassifiedBookAdapter(context, dataStore);
        gridView.setNumColumns(adapter.getColumnCount());
        gridView.setAdapter(adapter);
        gridView.setMergeable(false);
        // Replaces the BrowserItemClickListener set by the base constructor.
        gridView.setOnItemClickListener(new ClassifierItemClickListener(this));
        show();
    }

    @Override
    protected final void onDismiss() {
        // GONE, unlike the INVISIBLE start state, takes the view out of layout.
        self.setVisibility(GONE);
    }

}
