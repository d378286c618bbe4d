/*
 * Supplies cycle names from the shared CycleNameTable.names table. getCount reports the table's
 * size, and getNames returns a new array holding the table rotated by offset, so callers can
 * change the result without touching the table.
 */
package com.qd.smreader.calendar;

public abstract class BaseCycleNames implements CycleNamesProvider {
	/**
	 * Rotation start for getNames; the constructor sets it to 0, which keeps the table's own
	 * order.
	 */
	private int offset;

	public BaseCycleNames() {
		this.offset = 0;
	}

	@Override
	public final int getCount() {
		return CycleNameTable.names.length;
	}

	@Override
	public final String[] getNames() {
		int offsetInner = offset;
		String[] namesOut = null;
		String[] namesIn = CycleNameTable.names;
		// A missing table gives null rather than an empty array.
		if (namesIn != null) {
			int len = namesIn.length;
			namesOut = new String[len];
			// rotate the table so that it starts at the offset
			for (int i = 0; i < len; i++) {
				// Element i comes from position (offset + i) mod len: with 12 names and offset 3,
				// namesOut[0] is names[3] and namesOut[9] wraps around to names[0].
				namesOut[i] = namesIn[(offsetInner + i) % len];
			}
		}
		return namesOut;
	}
}
