/*
 * Thread factory for the fast pool that names each new thread "Cache Priority #" plus a counter
 * starting at 1, giving #1, #2 and so on.
 */
package com.qd.smreader.common.executor;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class PriorityThreadFactory implements ThreadFactory
{
    private final AtomicInteger   ai;
    final ExecutorManager         owner;

    PriorityThreadFactory(ExecutorManager executormanager)
    {
        owner = executormanager;
        ai = new AtomicInteger(1);
    }

    public final Thread newThread(Runnable runnable)
    {
        // getAndIncrement is atomic, so concurrent thread creation still yields distinct numbers.
        return new Thread(runnable, (new StringBuilder("Cache Priority #")).append(ai.getAndIncrement()).toString());
    }
}
