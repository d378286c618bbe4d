/*
 * Posted to the UI thread by ChapterLoadThread before it loads paid chapters, to show the waiting
 * indicator.
 */
package com.qd.smreader.zone.novelzone;

final class ShowWaitingTask implements Runnable {
    ShowWaitingTask(ChapterLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public final void run() {
        thread.activity.showWaiting(1);
    }

    final ChapterLoadThread thread;
}
