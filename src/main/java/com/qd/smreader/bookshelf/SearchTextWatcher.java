package com.qd.smreader.bookshelf;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final ShelfPagerAdapter adapter;
    /** The old shelf, for its list's search box; then adapter is null. */
    final BookShelfActivity shelf;

    SearchTextWatcher(ShelfPagerAdapter shelfpageradapter) {
        adapter = shelfpageradapter;
        shelf = shelfpageradapter.shelf;
    }

    SearchTextWatcher(BookShelfActivity shelf) {
        adapter = null;
        this.shelf = shelf;
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j,
            int k) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i,
            int j, int k) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Every edit copies the text into pendingPath (the shelf's searchText), which newly
        // created panels use as their initial search text.
        if (shelf != null) {
            shelf.searchText = editable.toString();
        } else {
            adapter.activity.pendingPath = editable
                    .toString();
        }
    }
}
