package com.qd.smreader.bookshelf;

/**
 * One download event, put on the shelf on its own thread.
 */
final class DownloadStateUpdate implements Runnable {
    private final ShelfDownloadStateListener listener;
    private final String id;
    private final int state;
    private final int progress;

    DownloadStateUpdate(ShelfDownloadStateListener listener, String id, int state, int progress) {
        this.listener = listener;
        this.id = id;
        this.state = state;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.apply(id, state, progress);
    }
}
