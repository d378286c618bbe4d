/*
 * Watches CacheStore changes for the root bookshelf adapter and reacts only to the USERDATA
 * isParkageShow key. When the old value is false and the key is new or changed, it drops the first
 * listed item with no parent folder from StatusManagerHolder and from the list, then reloads the
 * adapter.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.util.PreferenceListener;

import java.util.ListIterator;

final class PreferenceChangeListener implements
        PreferenceListener {

    final NewBookshelfAdapter adapter;

    PreferenceChangeListener(NewBookshelfAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onPreferenceChanged(String tableName, String key, Object oldValue,
                                    Object newValue, boolean valueExists) {
        // This passes when the key had no value before or when its old and new values differ.
        if (tableName.equals("USERDATA") && key.equals("isParkageShow") && (!valueExists || (valueExists && !oldValue.equals(newValue)))) {
            boolean oldStatus = (Boolean) oldValue;
            if (!oldStatus) {
                // 移除第一个没有父目录的条目
                if (adapter.items != null && adapter.items.size() > 0) {
                    // Only the first parentless item is removed, and the iterator keeps the list
                    // consistent while removing.
                    for (ListIterator<BookItem> iterator = adapter.items.listIterator(); iterator.hasNext(); ) {
                        BookItem book = iterator.next();
                        if (book.getParentFolder() == null) {
                            StatusManagerHolder.INSTANCE.removeItem(book.getPath());
                            iterator.remove();
                            break;
                        }
                    }
                }
                // The reload also runs when no parentless item was found.
                adapter.notifyDataSetChanged();
            }
        }
    }
}
