package com.qd.smreader.bookread.text.textpanel.page;

/**
 * A line on a page: the index of its paragraph in the page's line list and the line's number
 * within that paragraph.
 */
public final class PageLocation {
    public int paragraphIndex;
    public int lineIndex;

    public PageLocation(int paragraphIndex, int lineIndex) {
        this.paragraphIndex = paragraphIndex;
        this.lineIndex = lineIndex;
    }
}
