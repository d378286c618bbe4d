package com.qd.smreader.bookread.text.textpanel.cache;

/**
 * Looks up the cached last page of a book when the reader opens it.
 */
public final class DrawCacheManager {
    private static DrawCacheManager instance;
    private DrawCache cache;

    public static synchronized DrawCacheManager getInstance() {
        if (instance == null) {
            instance = new DrawCacheManager();
        }
        return instance;
    }

    public void load(String path, int chapterIndex) {
        PageCacheEntry entry = TextPanelCacheManager.getInstance().select(path, chapterIndex);
        cache = entry == null ? null : new DrawCache(entry);
    }

    public DrawCache getCache() {
        return cache;
    }
}
