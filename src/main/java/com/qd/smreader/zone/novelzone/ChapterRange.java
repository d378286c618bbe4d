/*
 * Span for a batch download. A constructed range is always valid, and valid is public so it can be
 * cleared.
 */
package com.qd.smreader.zone.novelzone;

public final class ChapterRange {

    public int first;

    public int last;

    public boolean valid;

    public ChapterRange(int first, int last) {
        this.first = first;
        this.last = last;
        valid = true;
    }
}
