package com.qd.smreader.setting;

import com.qd.smreader.bookshelf.synchro.TimeFormatter;

/**
 * A reading session: it begins when the reader opens a book, and its time counts as time read
 * until the screens stop (BaseActivity ends it).
 */
public final class ReadSession {

    private ReadSession() {
    }

    public static void begin() {
        TimeFormatter.beginRead();
    }
}
