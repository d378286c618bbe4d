package com.qd.smreader.bookread.loading;

import java.util.ArrayList;

/**
 * Knows whether a book is being opened, so a reader that is asked to close while its book still
 * loads can wait for the end of loading.
 */
public final class BookReadManager {
    /** Told once the book being opened is loaded. */
    public interface LoadingListener {
        void onLoadingFinished();
    }

    private static BookReadManager instance;
    private final ArrayList<LoadingListener> waiting = new ArrayList<>();
    private int loading;

    public static synchronized BookReadManager getInstance() {
        if (instance == null) {
            instance = new BookReadManager();
        }
        return instance;
    }

    public synchronized void begin() {
        loading++;
    }

    public void end() {
        ArrayList<LoadingListener> done = null;
        synchronized (this) {
            if (loading > 0) {
                loading--;
            }
            if (loading == 0 && !waiting.isEmpty()) {
                done = new ArrayList<>(waiting);
                waiting.clear();
            }
        }
        if (done != null) {
            for (LoadingListener listener : done) {
                listener.onLoadingFinished();
            }
        }
    }

    public synchronized boolean isLoading() {
        return loading > 0;
    }

    /** The listener is told once loading ends, or at once when nothing loads. */
    public void waitForLoading(LoadingListener listener) {
        synchronized (this) {
            if (loading > 0) {
                waiting.add(listener);
                return;
            }
        }
        listener.onLoadingFinished();
    }

    /** Forgets the readers that wait. */
    public synchronized void release() {
        waiting.clear();
    }
}
