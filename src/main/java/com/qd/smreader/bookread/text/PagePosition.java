package com.qd.smreader.bookread.text;

/**
 * A place in the book as the reader records it: the paragraph start (location), the byte offset
 * into it, and the character position the page starts at.
 */
final class PagePosition {
    private long location;
    private int offset;
    private long charPosition;

    void setLocation(long location) {
        this.location = location;
    }

    void setOffset(int offset) {
        this.offset = offset;
    }

    void setCharPosition(long charPosition) {
        this.charPosition = charPosition;
    }

    /** The byte offset of the place in the file. */
    long getOffset() {
        return location + offset;
    }
}
