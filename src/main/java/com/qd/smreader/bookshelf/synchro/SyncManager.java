package com.qd.smreader.bookshelf.synchro;

/**
 * The state of the shelf's sync with the account: whether one runs, and whether syncing has been
 * stopped (the shelf was left).
 */
public final class SyncManager {

    private static boolean running;
    private static boolean stopped;

    private SyncManager() {
    }

    public static synchronized boolean isRunning() {
        return running && !stopped;
    }

    /** Ends the sync that runs, if any. */
    public static synchronized void cancel() {
        running = false;
    }

    /** Forgets the state of the last sync. */
    public static synchronized void release() {
        running = false;
    }

    public static synchronized void setStopped(boolean isStopped) {
        stopped = isStopped;
    }
}
