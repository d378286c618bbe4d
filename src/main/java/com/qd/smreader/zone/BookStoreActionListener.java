package com.qd.smreader.zone;

import android.os.Bundle;
import android.text.TextUtils;

import com.qd.smreader.zone.ndaction.ActionResultCallback;
import com.qd.smreader.zone.search.SearchHelper;

/**
 * A searchbook action from a store page opens the search screen with its keyword.
 */
final class BookStoreActionListener implements ActionResultCallback {
    final BookStoreActivity activity;

    BookStoreActionListener(BookStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String keyword, String stats) {
        if (!TextUtils.isEmpty(keyword)) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            bundle.putString("keyword_stats", stats);
            SearchHelper.openSearch(activity, bundle);
        }
    }
}
