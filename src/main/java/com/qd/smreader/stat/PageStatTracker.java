package com.qd.smreader.stat;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Counts the time the user spends on each screen. A screen's time runs from start() to stop(); it
 * goes to the screen set by setCurrentActivity, else to the screen on top of the stack. commit()
 * hands the times to the analytics and begins anew.
 */
public final class PageStatTracker {
    /** The analytics event the screen times are reported under. */
    private static final int PAGE_TIME_EVENT = 60100;

    private static final PageStatTracker INSTANCE = new PageStatTracker();

    private final Map<String, Long> times = new LinkedHashMap<String, Long>();
    private WeakReference<BaseActivity> current;
    private long startTime;

    private PageStatTracker() {
    }

    public static PageStatTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        close();
        startTime = System.currentTimeMillis();
    }

    public synchronized void stop() {
        close();
    }

    /** The time from now on goes to this screen. */
    public synchronized void setCurrentActivity(BaseActivity activity) {
        boolean running = startTime > 0;
        close();
        current = activity == null ? null : new WeakReference<BaseActivity>(activity);
        if (running) {
            startTime = System.currentTimeMillis();
        }
    }

    /** Reports the time of each screen, in seconds, and clears it. */
    public synchronized void commit() {
        boolean running = startTime > 0;
        close();
        for (Map.Entry<String, Long> entry : times.entrySet()) {
            StatisticsHelper.onEvent(ApplicationInit.appContext, PAGE_TIME_EVENT,
                    entry.getKey() + ":" + entry.getValue() / 1000L);
        }
        times.clear();
        if (running) {
            startTime = System.currentTimeMillis();
        }
    }

    private void close() {
        if (startTime > 0) {
            long spent = System.currentTimeMillis() - startTime;
            String page = pageName();
            Long total = times.get(page);
            times.put(page, (total == null ? 0L : total) + Math.max(0L, spent));
            startTime = 0;
        }
    }

    private String pageName() {
        BaseActivity activity = current != null ? current.get() : null;
        if (activity == null || activity.isFinishing()) {
            activity = ActivityStack.getInstance().getTopActivity();
        }
        return activity == null ? "app" : activity.getClass().getSimpleName();
    }
}
