package com.qd.smreader.bookread.text;

/**
 * A reading position: the paragraph's byte offset, the character offset within it, the reading
 * progress from 0 to 1 and a few words of the text there.
 */
public final class ReadPosition {
    public String summary;
    public long location;
    public float percent;
    public int offset;

    public ReadPosition() {
    }

    public ReadPosition(String summary, long location, float percent, int offset) {
        this.summary = summary;
        this.location = location;
        this.percent = percent;
        this.offset = offset;
    }
}
