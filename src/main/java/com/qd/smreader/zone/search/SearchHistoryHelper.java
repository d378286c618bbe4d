package com.qd.smreader.zone.search;

import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

/**
 * 搜索历史的查询与显示
 */
public final class SearchHistoryHelper {

    private SearchHistoryHelper() {
    }

    /**
     * LIKE pattern for history that contains the input, with % and _ escaped; null for empty input.
     */
    public static String buildSelection(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        String escaped = input.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
        return "%" + escaped + "%";
    }

    /**
     * History rows as items of the given type, newest first; an empty list when the database
     * fails.
     */
    public static ArrayList<SearchHistoryItem> queryHistory(int type, String selection) {
        ArrayList<SearchHistoryItem> history = new ArrayList<SearchHistoryItem>();
        SearchDatabase database = null;
        try {
            database = new SearchDatabase();
            database.open();
            history = database.queryHistory(type, selection);
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return history;
    }

    /**
     * The first maxCount history rows as list items, padded with blank rows when there are none.
     */
    public static ArrayList<SearchItem> limit(ArrayList<SearchHistoryItem> history, int maxCount) {
        ArrayList<SearchItem> items = new ArrayList<SearchItem>();
        if (history != null) {
            for (int i = 0; i < history.size() && i < maxCount; i++) {
                SearchHistoryItem historyItem = history.get(i);
                items.add(new SearchItem(historyItem.type, historyItem.keyword));
            }
        }
        return SearchHelper.padItems(items, maxCount);
    }
}
