/*
 * Base for the request tasks: a prioritized callable that carries the result listener and drops it
 * on cancellation.
 */
package com.qd.smreader.common.pull;

import com.qd.smreader.common.executor.PriorityCallable;

public abstract class CallbackTask<O> extends PriorityCallable<O> {

	private ResultListener<O> listener;

	public CallbackTask(int priority, int order, ResultListener<O> listener) {
		super(priority, order);
		this.listener = listener;
	}

	public final ResultListener<O> getListener() {
		return listener;
	}

	@Override
	public final void onCancel() {
		super.onCancel();
		// Once the listener is cleared, messages built afterwards carry null, and handleMessage
		// skips the callback.
		this.listener = null;
	}
}
