package com.qd.smreader.bookread.text;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;

/**
 * What the catalogue says about an online book beside its chapters: whether it is ranked, its
 * category and its tag, kept per book.
 */
public final class BookAttributeStore {
    private static final BookAttributeStore INSTANCE = new BookAttributeStore();

    private BookAttributeStore() {
    }

    public static BookAttributeStore getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences("book_attributes", Context.MODE_PRIVATE);
    }

    public void save(String bookTag, boolean ranking, String category, String tag) {
        if (bookTag == null) {
            return;
        }
        prefs().edit().putBoolean(bookTag + ".ranking", ranking).putString(bookTag + ".category", category)
                .putString(bookTag + ".tag", tag).apply();
    }
}
