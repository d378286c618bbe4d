package com.qd.smreader.util;

/**
 * A piece of work that is run off the main thread.
 */
public abstract class BackgroundTask {

    public abstract void execute();
}
