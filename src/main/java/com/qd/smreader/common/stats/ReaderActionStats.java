package com.qd.smreader.common.stats;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.StatisticsHelper;

/**
 * Counts what the reader and its dialogs are used for, as analytics events 80000 + action.
 */
public final class ReaderActionStats {
    private static final int BASE_EVENT = 80000;

    private ReaderActionStats() {
    }

    public static void record(int action) {
        if (ApplicationInit.appContext != null) {
            StatisticsHelper.onEvent(ApplicationInit.appContext, BASE_EVENT + action, "reader action " + action);
        }
    }
}
