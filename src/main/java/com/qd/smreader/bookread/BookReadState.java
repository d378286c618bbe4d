package com.qd.smreader.bookread;

import android.os.SystemClock;

/**
 * The reading session of the app: whether it runs, how long the book has been read and listened
 * to, whether it is being read aloud, and whether a reader should start reading aloud again when
 * it comes back.
 */
public final class BookReadState {
    private static boolean started;
    private static long sessionStart;
    private static long readTime;
    private static long listenStart;
    private static long listenTime;
    private static boolean listening;
    private static boolean pendingRefresh;

    private BookReadState() {
    }

    public static synchronized boolean isStarted() {
        return started;
    }

    public static synchronized void start() {
        started = true;
        sessionStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void stop() {
        if (started) {
            readTime += SystemClock.elapsedRealtime() - sessionStart;
        }
        started = false;
    }

    public static synchronized void startListen() {
        listenStart = SystemClock.elapsedRealtime();
    }

    public static synchronized void stopListen() {
        if (listenStart != 0) {
            listenTime += SystemClock.elapsedRealtime() - listenStart;
            listenStart = 0;
        }
    }

    public static synchronized void setListening(boolean value) {
        listening = value;
    }

    public static synchronized boolean isPendingRefresh() {
        return pendingRefresh;
    }

    public static synchronized void setPendingRefresh(boolean value) {
        pendingRefresh = value;
    }
}
