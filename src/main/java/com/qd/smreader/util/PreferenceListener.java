package com.qd.smreader.util;

/**
 * Hears of changes to the values of {@link CacheStore}.
 */
public interface PreferenceListener {
    /**
     * @param valueExists whether the key had a value before this change
     */
    void onPreferenceChanged(String table, String key, Object oldValue, Object newValue, boolean valueExists);
}
