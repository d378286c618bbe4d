package com.qd.smreader.bookshelf;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {
    final ShelfPagerAdapter adapter;

    SearchTextWatcher(ShelfPagerAdapter shelfpageradapter) {
        adapter = shelfpageradapter;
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
        // Every edit copies the text into pendingPath, which newly created panels use as their
        // initial search text.
        adapter.activity.pendingPath = editable
                .toString();
    }
}
