/*
 * A process-wide holder for two priority thread pools, created once when getInstance first loads
 * the holder class. The fast pool keeps 3 core threads and the slow pool keeps 5. Callers submit
 * PriorityRunnable or PriorityCallable work to either pool. The cancel methods drop queued work,
 * either by priority or all of it, and leave tasks already taken by a worker running.
 */
package com.qd.smreader.common.executor;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ExecutorManager {
	private static class ExecutorManagerHolder {
		static final ExecutorManager instance = new ExecutorManager();
	}

	public static ExecutorManager getInstance() {
		return ExecutorManagerHolder.instance;
	}

	// 快速线程池
	private PriorityThreadPoolExecutor fastExecutor;
	// 慢速线程池
	private PriorityThreadPoolExecutor slowExecutor;

	private ExecutorManager() {
		// The 10 is only the initial capacity, because PriorityBlockingQueue grows without limit.
		fastExecutor = new PriorityThreadPoolExecutor(3, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(10),
				new PriorityThreadFactory(this));
		slowExecutor = new PriorityThreadPoolExecutor(5, TimeUnit.SECONDS,
				new PriorityBlockingQueue<Runnable>(10), new SlowThreadFactory(this));
	}

	public final PriorityThreadPoolExecutor getFastExecutor() {
		return fastExecutor;
	}

	public final PriorityThreadPoolExecutor getSlowExecutor() {
		return slowExecutor;
	}

	public final void cancelFast(int priority) {
		if (fastExecutor != null) {
			fastExecutor.cancelByPriority(priority);
		}
	}

	public final void cancelSlow(int priority) {
		if (slowExecutor != null) {
			slowExecutor.cancelByPriority(priority);
		}
	}

	public final void cancelAll() {
		if (fastExecutor != null) {
			fastExecutor.cancelAll();
		}

		if (slowExecutor != null) {
			slowExecutor.cancelAll();
		}
	}

}
