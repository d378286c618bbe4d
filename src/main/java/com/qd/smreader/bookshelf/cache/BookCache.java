package com.qd.smreader.bookshelf.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A small memory cache (the shelf's covers): it keeps the entries used last and drops the oldest
 * beyond its size.
 */
public final class BookCache<K, V> {

    private static final int MAX_ENTRIES = 64;

    private final LinkedHashMap<K, V> entries = new LinkedHashMap<K, V>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    public synchronized V get(K key) {
        return key != null ? entries.get(key) : null;
    }

    public synchronized void put(K key, V value) {
        if (key != null && value != null) {
            entries.put(key, value);
        }
    }
}
