/*
 * A ThreadPoolExecutor whose submit methods accept only PriorityRunnable or PriorityCallable. Each
 * one is wrapped in a PriorityFutureTask, so the priority queue hands waiting work to threads by
 * priority, then by order. Ordering applies only while work waits in the queue, not once a thread
 * has taken it. cancelByPriority and cancelAll walk the queue, fire each match's onCancel hook,
 * remove it and cancel its future without interrupting.
 */
package com.qd.smreader.common.executor;

import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Only PriorityFutureTask instances may enter the queue, because the queue's ordering casts every
 * element to that type.
 */
public final class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

	public PriorityThreadPoolExecutor(int corePoolSize, TimeUnit timeunit,
			PriorityBlockingQueue<Runnable> priorityblockingqueue,
			ThreadFactory threadfactory) {
		// Maximum pool size is 15 and keep-alive is 10 in the caller's time unit.
		// ThreadPoolExecutor starts threads past corePoolSize only when offering to the queue
		// fails.
		super(corePoolSize, 15, 10L, timeunit, priorityblockingqueue, threadfactory);
	}

	/**
	 * Null throws NullPointerException and a plain Runnable throws IllegalArgumentException; on
	 * success the returned future yields null.
	 */
	public final Future<?> submit(Runnable runnable) {
		if (runnable == null) {
			throw new NullPointerException();
		}
		if (!(runnable instanceof PriorityRunnable)) {
			throw new IllegalArgumentException();
		} else {
			RunnableFuture runnablefuture = new PriorityFutureTask<Object>(
					(PriorityRunnable) runnable, null);
			execute(runnablefuture);
			return runnablefuture;
		}
	}

	/**
	 * Uses the same checks as the one-argument form, but the future yields the given result when
	 * the runnable finishes.
	 */
	public final <T> Future<T> submit(Runnable runnable, T result) {
		if (runnable == null) {
			throw new NullPointerException();
		}

		if (!(runnable instanceof PriorityRunnable)) {
			throw new IllegalArgumentException();
		}

		RunnableFuture runnablefuture = new PriorityFutureTask<T>(
				(PriorityRunnable) runnable, result);
		execute(runnablefuture);
		return runnablefuture;
	}

	/**
	 * The Callable must extend PriorityCallable, and its return value becomes the future's result.
	 */
	public final <T> Future<T> submit(Callable<T> callable) {
		if (callable == null) {
			throw new NullPointerException();
		}

		if (!(callable instanceof PriorityCallable)) {
			throw new IllegalArgumentException();
		}

		RunnableFuture runnablefuture = new PriorityFutureTask<T>(
				(PriorityCallable<T>) callable);
		execute(runnablefuture);
		return runnablefuture;
	}

	/**
	 * Matches only waiting tasks with exactly this priority. onCancel fires before removal, even
	 * if a worker takes the task in the meantime and remove returns false; cancel(false) runs only
	 * after a successful removal.
	 */
	public final void cancelByPriority(int priority) {
		BlockingQueue<Runnable> blockingqueue = getQueue();
		if (blockingqueue == null || !(blockingqueue instanceof PriorityBlockingQueue)) {
			return;
		} else {
			// PriorityBlockingQueue's iterator is weakly consistent, so removing elements during
			// the walk does not throw ConcurrentModificationException.
			Iterator<Runnable> iterator = blockingqueue.iterator();
			do {
				if (iterator == null)
					break;
				if (!iterator.hasNext())
					break;
				Runnable runnable = iterator.next();
				if (runnable != null
						&& (runnable instanceof PriorityFutureTask)) {
					PriorityFutureTask priorityfuturetask = (PriorityFutureTask) runnable;
					if (priorityfuturetask.getPriority() == priority) {
						priorityfuturetask.cancelTask();
						if (remove(priorityfuturetask)) {
							priorityfuturetask.cancel(false);
						}
					}
				}
			} while (true);
		}
	}

	/**
	 * Works like cancelByPriority with no priority filter, so every waiting wrapper gets onCancel
	 * and, once removed, a non-interrupting cancel.
	 */
	public final void cancelAll() {
		BlockingQueue<Runnable> blockingqueue = getQueue();
		if (blockingqueue == null || !(blockingqueue instanceof PriorityBlockingQueue)) {
			return;
		}

		Iterator<Runnable> iterator = blockingqueue.iterator();
		do {
			if (iterator == null) {
				break;
			}

			if (!iterator.hasNext()) {
				break;
			}
			Runnable runnable = iterator.next();
			if (runnable != null && (runnable instanceof PriorityFutureTask)) {
				PriorityFutureTask priorityfuturetask = (PriorityFutureTask) runnable;
				priorityfuturetask.cancelTask();
				if (remove(priorityfuturetask)) {
					priorityfuturetask.cancel(false);
				}
			}
		} while (true);
	}

}
