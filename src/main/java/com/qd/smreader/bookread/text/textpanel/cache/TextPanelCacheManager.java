package com.qd.smreader.bookread.text.textpanel.cache;

import java.util.LinkedHashMap;

/**
 * Holds the last pages of recently read books for the life of the process. The entry chosen for
 * the book being opened is the current one; the text panel draws it until its own pages exist.
 */
public final class TextPanelCacheManager {
    private static final int MAX_ENTRIES = 8;
    private static TextPanelCacheManager instance;
    private final LinkedHashMap<String, PageCacheEntry> entries = new LinkedHashMap<>();
    private PageCacheEntry current;

    public static synchronized TextPanelCacheManager getInstance() {
        if (instance == null) {
            instance = new TextPanelCacheManager();
        }
        return instance;
    }

    public synchronized void put(PageCacheEntry entry) {
        entries.remove(entry.getKey());
        entries.put(entry.getKey(), entry);
        while (entries.size() > MAX_ENTRIES) {
            entries.remove(entries.keySet().iterator().next());
        }
    }

    /** Makes the newest entry for this book and chapter the current one. */
    public synchronized PageCacheEntry select(String path, int chapterIndex) {
        current = null;
        for (PageCacheEntry entry : entries.values()) {
            if (entry.matches(path, chapterIndex)) {
                current = entry;
            }
        }
        return current;
    }

    public synchronized PageCacheEntry getCurrentEntry() {
        return current;
    }

    public synchronized void clear() {
        entries.clear();
        current = null;
    }
}
