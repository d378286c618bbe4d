package com.qd.smreader.util;

import android.icu.text.Transliterator;

/**
 * Converts simplified Chinese text to traditional characters.
 */
public final class TextConverter {
    private static TextConverter instance;
    private final Transliterator transliterator;

    private TextConverter() {
        transliterator = Transliterator.getInstance("Hans-Hant");
    }

    public static synchronized TextConverter getInstance() {
        if (instance == null) {
            instance = new TextConverter();
        }
        return instance;
    }

    public String convert(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        synchronized (transliterator) {
            return transliterator.transliterate(text);
        }
    }
}
