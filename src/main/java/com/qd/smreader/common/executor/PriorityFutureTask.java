/*
 * Wraps a PriorityRunnable or PriorityCallable as a FutureTask that the PriorityBlockingQueue can
 * sort, with compareTo delegating to the wrapped task's comparePriority. Once the future
 * completes, done() drops the task reference, so getPriority reports 0 and cancelTask does
 * nothing.
 */
package com.qd.smreader.common.executor;

import java.util.concurrent.FutureTask;

public final class PriorityFutureTask<V> extends FutureTask<V> implements
		Comparable {
	private PriorityTask task;
	// Kept after done() so the queue's ordering does not change while queued.
	private final PriorityTask comparedTask;

	/**
	 * The argument is cast directly, so comparing with anything other than a PriorityFutureTask
	 * throws ClassCastException.
	 */
	public final int compareTo(Object o) {
		PriorityFutureTask another = (PriorityFutureTask) o;
		if (this == another) {
			return 0;
		} else if (another == null) {
			return -1;
		} else if (comparedTask == null || another.comparedTask == null) {
			// A wrapper without a task compares equal to anything.
			return 0;
		} else {
			return comparedTask.comparePriority(another.comparedTask);
		}
	}

	public PriorityFutureTask(PriorityCallable<V> callable) {
		super(callable);
		task = callable;
		comparedTask = callable;
	}

	public PriorityFutureTask(PriorityRunnable runnable, V result) {
		super(runnable, result);
		task = runnable;
		comparedTask = runnable;
	}

	public final int getPriority() {
		return task == null ? 0 : task.getPriority();
	}

	public final void cancelTask() {
		if (task != null) {
			task.onCancel();
		}
	}

	protected final void done() {
		super.done();
		task = null;
	}

}
