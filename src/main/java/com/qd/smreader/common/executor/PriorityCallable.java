/*
 * A Callable that carries a priority and an order value, and the only Callable kind
 * PriorityThreadPoolExecutor.submit accepts.
 */
package com.qd.smreader.common.executor;

import java.util.concurrent.Callable;

/**
 * 优先级任务
 */

public abstract class PriorityCallable<V> extends PriorityTask implements Callable<V> {

    public PriorityCallable(int priority, int id) {
        super(priority, id);
    }

    public PriorityCallable() {
        super();
    }
}
