/*
 * Worker-thread body for loadZoneConfig: optionally removes the cached config file, then runs the
 * act-based fetch with the caller's listener.
 */
package com.qd.smreader.zone.style;

import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/**
 * 客户端配置信息删除线程
 */
final class ZoneConfigDeleteTask implements Runnable {
    private final String path;
    private final boolean deleteExisting;
    private final NdDataHandler manager;
    private final ResultListener callback;

    ZoneConfigDeleteTask(String path, boolean deleteExisting, NdDataHandler manager, ResultListener callback) {
        this.path = path;
        this.deleteExisting = deleteExisting;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final File file = new File(path);
        // Only a regular file is deleted, and only when deletion was requested.
        if (deleteExisting && file.exists() && file.isFile()) {
            file.delete();
        }
        try {
            // Any exception from starting the fetch is logged rather than ending the thread with
            // an error.
            StyleFormManager.fetchZoneConfigByAct(manager, path, callback);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
