package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.smreader.AppConstants;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;

import java.util.ArrayList;

/**
 * The "guess you like" search: keywords from what was read last, and the address of the XML
 * list of books for them.
 */
final class SearchUrlHelper {
    private static final int KEYWORD_BOOKS = 3;

    private SearchUrlHelper() {
    }

    /** The names of the last books read (up to three), comma separated; empty without history. */
    static String getKeywords() {
        StringBuilder keywords = new StringBuilder();
        FavoriteDatabase database = new FavoriteDatabase();
        try {
            if (database.open()) {
                ArrayList<HistoryRecord> records = database.getRecentRecords();
                for (int i = 0; records != null && i < records.size() && i < KEYWORD_BOOKS; i++) {
                    String name = records.get(i).getFileName();
                    if (name.lastIndexOf('.') > 0) {
                        name = name.substring(0, name.lastIndexOf('.'));
                    }
                    if (!TextUtils.isEmpty(name)) {
                        if (keywords.length() > 0) {
                            keywords.append(',');
                        }
                        keywords.append(name);
                    }
                }
            }
        } catch (Exception e) {
            keywords.setLength(0);
        } finally {
            database.close();
        }
        return keywords.toString();
    }

    /** Page (from 0) of size books for the keywords; bookId names the book just finished. */
    static String buildUrl(int page, int size, String keywords, String bookId) {
        return UrlBuilder.build(AppConstants.BASE_URL + "Service/GuessYouLike.aspx?pi=" + (page + 1) + "&ps=" + size
                + "&keywords=" + RecommendHelper.encode(keywords) + "&bookid=" + RecommendHelper.encode(bookId));
    }
}
