package com.qd.smreader.common.executor;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads of the slow (network) pool; they run at background priority so that they do not slow
 * the UI.
 */
final class SlowThreadFactory implements ThreadFactory {
    private final AtomicInteger count;
    final ExecutorManager owner;

    SlowThreadFactory(ExecutorManager executormanager) {
        owner = executormanager;
        count = new AtomicInteger(1);
    }

    @Override
    public final Thread newThread(final Runnable runnable) {
        return new Thread(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                runnable.run();
            }
        }, "Slow Priority #" + count.getAndIncrement());
    }
}
