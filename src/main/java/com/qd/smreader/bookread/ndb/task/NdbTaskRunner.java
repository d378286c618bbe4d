package com.qd.smreader.bookread.ndb.task;

import android.app.Activity;
import android.os.AsyncTask;

/**
 * Runs a task of an NDB book for a screen: off the main thread, and not at all once the screen is
 * closing.
 */
public final class NdbTaskRunner {
    private NdbTaskRunner() {
    }

    public static void execute(Activity activity, AsyncTask<Void, Void, Boolean> task) {
        if (activity != null && !activity.isFinishing()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
