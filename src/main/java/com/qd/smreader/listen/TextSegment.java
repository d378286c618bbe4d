/*
 * Holds one piece of spoken text: the segment id it came from, its start and end offsets, their
 * difference as its length, and where its text begins in ReadTextBuffer's buffer. reset overwrites
 * every field, so ReadTextBuffer can reuse instances between fills.
 */
package com.qd.smreader.listen;

public final class TextSegment {
    private long segmentId;
    private int length;
    private int startOffset;
    private int endOffset;
    private int bufferStart;

    public TextSegment(long segmentId, int startOffset, int endOffset, int bufferStart) {
        this.segmentId = segmentId;
        // Offsets 10 and 25, for example, give length 15; findSegmentIndex adds up these lengths
        // to place buffer offsets.
        this.length = endOffset - startOffset;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.bufferStart = bufferStart;
    }

    public final void reset(long segmentId, int startOffset, int endOffset,
                            int bufferStart) {
        this.segmentId = segmentId;
        this.length = endOffset - startOffset;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.bufferStart = bufferStart;
    }

    public final long getSegmentId() {
        return segmentId;
    }

    public final int getStartOffset() {
        return startOffset;
    }

    public final int getEndOffset() {
        return endOffset;
    }

    public final int getLength() {
        return length;
    }
}
