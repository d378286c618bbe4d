/*
 * Gathers the text of several segments into one StringBuffer for speech and maps playback progress
 * back to a segment and an offset within it. addSegment appends text and records a TextSegment for
 * each piece, reusing objects left from earlier fills; reset empties the text but keeps those
 * objects. percentToOffset turns a played percentage into a buffer offset, findSegmentIndex finds
 * the segment that holds that offset, and subtractSkipped makes the offset relative to that
 * segment's id. Scan state kept between percentToOffset calls means a lower percentage than the
 * last one returns -1 and restarts the scan.
 */
package com.qd.smreader.listen;

import java.util.ArrayList;

public final class ReadTextBuffer {
	/**
	 * Reused across fills; only the entries up to lastSegmentIndex belong to the current text.
	 */
	public ArrayList<TextSegment> segments = null;
	public StringBuffer text = null;
	/**
	 * One flag per character, true when that character counts toward progress; percentToOffset
	 * enlarges the array when the text outgrows it.
	 */
	private boolean[] countable = null;
	/**
	 * Index of the last current segment, or -1 when none has been added since reset.
	 */
	private int lastSegmentIndex = -1;
	/**
	 * Stays -1 until percentToOffset counts the countable characters, once after each reset.
	 */
	int countableCount = -1;
	/**
	 * Scan position and the number of countable characters before it; both are kept between
	 * percentToOffset calls, so each call resumes where the last one stopped.
	 */
	int scanIndex = 0;
	int scanCount = 0;

	public ReadTextBuffer() {
		this.text = new StringBuffer(512);
		this.countable = new boolean[512];
	}

	/**
	 * Keeps the segment objects and the flag array for reuse; setting countableCount back to -1
	 * forces a recount for the new text.
	 */
	public final void reset() {
		this.text.delete(0, this.text.length());
		this.lastSegmentIndex = -1;
		this.countableCount = -1;
		this.scanCount = 0;
		this.scanIndex = 0;
	}

	public final boolean hasSegments() {
		return this.lastSegmentIndex != -1;
	}

	/**
	 * The new segment's bufferStart is the text length before the append, which is where its text
	 * begins in the buffer.
	 */
	public final void addSegment(long segmentId, String segmentText, int startOffset, int endOffset) {
		if (this.segments == null) {
			this.segments = new ArrayList<TextSegment>(10);
		}

		++this.lastSegmentIndex;

		TextSegment segment;
		if (this.segments.size() > this.lastSegmentIndex) {
			segment = this.segments.get(this.lastSegmentIndex);
			segment.reset(segmentId, startOffset, endOffset, this.text.length());
		} else {
			segment = new TextSegment(segmentId, startOffset, endOffset, this.text.length());
			this.segments.add(segment);
		}

		this.text.append(segmentText);
	}

	/**
	 * Adds up segment lengths until the total passes the offset; with lengths 5 and 3, offset 6
	 * lands in segment 1. An offset past the total gives 0, and -1 means no segment was ever
	 * added.
	 */
	public final int findSegmentIndex(int bufferOffset) {
		if (this.segments != null) {
			int segStart = 0;
			for (int i = 0; i <= this.lastSegmentIndex; ++i) {
				segStart += this.segments.get(i).getLength();
				if (segStart > bufferOffset) {
					return i;
				}
			}
			return 0;
		}
		return -1;
	}

	/**
	 * With useCharCount, the percentage applies to the whole text: 50 on a 200-character buffer
	 * gives 101. Otherwise it applies to the countable characters, and the result is the index
	 * reached after scanning past that many of them.
	 */
	public final int percentToOffset(int percent, boolean useCharCount) {
		int bufferLen = this.text.length();
		int targetChar;
		if (this.countableCount == -1) {
			targetChar = 0;
			this.countableCount = 0;
			if (this.countable.length < bufferLen) {
				this.countable = new boolean[bufferLen];
			}
			while (targetChar < bufferLen) {
				// Any character listed in this string is left out of the count.
				if ("　「*_&…」\n\r/:-?. ".indexOf(new StringBuilder(String.valueOf(this.text.charAt(targetChar))).toString()) == -1) {
					this.countable[targetChar] = true;
					++this.countableCount;
					++targetChar;
				} else {
					this.countable[targetChar] = false;
					++targetChar;
				}
			}
		}
		int result;
		if (useCharCount) {
			result = 1 + percent * bufferLen / 100;
		} else {
			// Example: for "ab c", the three countable characters at 50% give a target of 2; the
			// scan passes a and b, stops at index 2, skips the space and returns 3.
			result = this.countableCount * percent / 100 + 1;
			for (; this.scanIndex < bufferLen; ++this.scanIndex) {
				if (this.scanCount == result) {
					// skip leading blanks without moving the scan position
					int index = this.scanIndex;
					while (index < bufferLen - 1 && (this.text.charAt(index) == '　' || this.text.charAt(index) == ' ' || this.text.charAt(index) == '\r' || this.text.charAt(index) == '\n')) {
						index++;
					}
					return index;
				}
				if (this.countable[this.scanIndex]) {
					this.scanCount++;
				}
			}
			// The scan reached the end without meeting the target: it restarts from 0, and -1
			// tells the caller to skip this update.
			this.scanIndex = 0;
			this.scanCount = 0;
			result = -1;
		}
		return result;
	}

	/**
	 * Subtracts the lengths of earlier segments whose id differs from the target's. A target that
	 * shares its id with the first segment instead adds that segment's start offset: with start
	 * 10, offset 4 gives 14. With lengths 5 (id A) and 3 (id B), offset 6 gives 1.
	 */
	public final int subtractSkipped(int offset) {
		int skipped = 0;
		int segIdx = this.findSegmentIndex(offset);
		if (this.segments == null) {
			skipped = -1;
		} else if (this.segments.get(segIdx).getSegmentId() == this.segments.get(0).getSegmentId()) {
			skipped = this.segments.get(0).getStartOffset() * -1;
		} else {
			long targetId = this.segments.get(segIdx).getSegmentId();
			for (int i = 0; i < segIdx; ++i) {
				skipped = targetId != this.segments.get(i).getSegmentId() ? skipped + this.segments.get(i).getLength() : skipped;
			}
		}
		return offset - skipped;
	}

	public final long getSegmentId(int index) {
		if (this.segments == null) {
			return -1;
		}
		if (index > this.lastSegmentIndex) {
			return -1;
		}
		return this.segments.get(index).getSegmentId();
	}

	public final long getLastSegmentId() {
		return this.getSegmentId(this.lastSegmentIndex);
	}

	/**
	 * Needs at least one segment since the last reset, since it reads the last segment's end
	 * offset.
	 */
	public final int getLastSegmentEnd() {
		if (this.segments == null) {
			return -1;
		}
		return this.segments.get(this.lastSegmentIndex).getEndOffset();
	}
}
