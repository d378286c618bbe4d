package com.qd.smreader;

/**
 * Closes the screen with the slide to the right, once the status bar is no longer translucent.
 */
final class DelayedFinishRunnable implements Runnable {
    final BaseActivity activity;

    DelayedFinishRunnable(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish(true);
    }
}
