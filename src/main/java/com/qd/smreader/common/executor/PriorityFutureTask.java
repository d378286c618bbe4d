package com.qd.smreader.common.executor;

import java.util.concurrent.FutureTask;

/**
 * Wraps a priority task so the pool's PriorityBlockingQueue can order it by that task's priority.
 */
public final class PriorityFutureTask<V> extends FutureTask<V> implements
		Comparable {
	private PriorityTask task;

	public final int compareTo(Object o) {
		PriorityFutureTask another = (PriorityFutureTask) o;
		if (this == another) {
			return 0;
		} else if (another == null) {
			return -1;
		} else if (task == null || another.task == null) {
			// After done() clears task, a finished wrapper compares equal to anything.
			return 0;
		} else {
			return task.comparePriority(another.task);
		}
	}

	public PriorityFutureTask(PriorityCallable<V> callable) {
		super(callable);
		task = callable;
	}

	public PriorityFutureTask(PriorityRunnable runnable, V result) {
		super(runnable, result);
		task = runnable;
	}

	public final int getPriority() {
		return task == null ? 0 : task.getPriority();
	}

	public final void cancelTask() {
		if (task != null) {
			task.onCancel();
		}
	}

	/**
	 * Dropping task makes later getPriority return 0 and cancelTask do nothing.
	 */
	protected final void done() {
		super.done();
		task = null;
	}

}
