/*
 * First-in, first-out queue of runnables served by one TaskWorker thread, which the constructor
 * starts. Every public method changes the queue or the paused flag while holding the queue's lock
 * and then notifies the queue.
 */
package com.qd.smreader.bookshelf;

import java.util.LinkedList;

/**
 * 书架任务列队
 */

public final class TaskQueue {

    /**
     * 任务是否暂停
     */
    volatile boolean paused;

    /**
     * The LinkedList doubles as the lock and wait object shared with the worker. enqueue appends
     * at the tail.
     */
    final LinkedList<Runnable> queue;

    private final TaskWorker[] workers;

    public TaskQueue() {
        this.paused = false;
        this.queue = new LinkedList<Runnable>();

        workers = new TaskWorker[1];
        // The loop runs once, for index 0, filling the single slot and starting that worker.
        for (int i = 0; i <= 0; ++i) {
            workers[i] = new TaskWorker(this, (byte) 0);
            workers[i].start();
        }
    }

    public final void enqueue(Runnable task) {
        synchronized (this.queue) {
            this.queue.addLast(task);
            // notify wakes one thread waiting on the queue, which covers the single worker.
            this.queue.notify();
        }
    }

    public final void resume() {
        synchronized (this.queue) {
            this.paused = false;
            this.queue.notify();
        }
    }

    /**
     * 恢复允许并放入指定的任务
     */
    public final void enqueueAndResume(Runnable task) {
        synchronized (this.queue) {
            this.paused = false;
            this.queue.addLast(task);
            this.queue.notify();
        }
    }

    /**
     * Drops the tasks not yet taken from the list; a task already removed for running is not
     * affected.
     */
    public final void clearTasks() {
        synchronized (this.queue) {
            this.queue.clear();
            this.queue.notify();
        }
    }

    /**
     * paused is volatile, so a read outside the lock still sees the value written here.
     */
    public final void pause() {
        synchronized (this.queue) {
            this.paused = true;
            this.queue.notify();
        }
    }

}
