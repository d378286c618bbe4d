/*
 * Holds its page but does nothing when run; startSign hands it to the loader's execute.
 */
package com.qd.smreader.bookread.text;

final class NoOpRunnable implements Runnable {
    final RecommendSignPage page;

    NoOpRunnable(RecommendSignPage page){
        this.page = page;
    }

    @Override
    public final void run() {
        // no-op
    }
}
