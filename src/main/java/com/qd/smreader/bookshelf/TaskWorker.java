/*
 * Worker thread that takes Runnables from the head of TaskQueue's queue and runs them one at a
 * time, waiting while the queue is paused or empty.
 */
package com.qd.smreader.bookshelf;

import com.qd.smreaderlib.util.Logger;

final class TaskWorker extends Thread {
    final TaskQueue manager;

    private TaskWorker(TaskQueue taskqueue) {
        super();
        manager = taskqueue;
    }

    TaskWorker(TaskQueue taskqueue, byte byte0) {
        this(taskqueue);
    }

    @Override
    public final void run() {
        do {
            Runnable runnable;
            synchronized (manager.queue) {
                while (manager.paused || manager.queue.isEmpty()) {
                    try {
                        // The one-second timeout rechecks the state even when no one calls notify
                        // on the queue.
                        manager.queue.wait(1000);
                    } catch (Throwable throwable) {
                        Logger.e(throwable);
                    }
                }
                if (manager.queue.isEmpty()) {
                    break;
                }
                runnable = manager.queue.removeFirst();
            }
            // Runs outside the lock so tasks can be queued meanwhile; a failing task is logged and
            // the loop goes on.
            try {
                runnable.run();
            } catch (Throwable throwable) {
                Logger.e(throwable);
            }
        } while (true);
    }
}
