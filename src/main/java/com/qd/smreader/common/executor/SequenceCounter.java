/*
 * A process-wide counter that hands out increasing ints starting at 1 under the instance lock.
 * reset returns it to 1, so values repeat after a reset.
 */
package com.qd.smreader.common.executor;

public final class SequenceCounter {
	private static class SequenceCounterHolder {
		static final SequenceCounter instance = new SequenceCounter();
	}

	public static SequenceCounter getInstance() {
		return SequenceCounterHolder.instance;
	}

	private int next = 1;
	private int other = 1;

	private SequenceCounter() {

	}

	public synchronized final int nextValue() {
		return next++;
	}

	public synchronized final void reset() {
		next = other = 1;
	}
}
