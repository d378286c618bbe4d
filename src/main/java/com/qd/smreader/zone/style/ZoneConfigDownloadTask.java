/*
 * Worker-thread body for loadZoneConfigIfAbsent: seeds the cache path from the bundled zone.cfg
 * asset when NotificationConfig is unconfigured or not yet synced, then starts the URL-based
 * fetch.
 */
package com.qd.smreader.zone.style;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.Logger;

import java.io.File;

/**
 * 客户端配置信息下载线程
 */
final class ZoneConfigDownloadTask implements Runnable {
    private final String path;
    private final boolean deleteExisting;
    private final NdDataHandler manager;
    private final ResultListener callback;

    ZoneConfigDownloadTask(String path, NdDataHandler manager, ResultListener callback) {
        this.path = path;
        this.deleteExisting = false;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void run() {
        final File file = new File(path);
        if (deleteExisting && file.exists() && file.isFile()) {
            file.delete();
        }
        // The copy and the fetch sit in separate try blocks, so a failed copy is logged and the
        // fetch still runs.
        try {
            // 复制内置的zone.cfg
            if (!NotificationConfig.getInstance().isConfigured() || !NotificationConfig.getInstance().isSynced()) {
                AssetCopier.copyAsset(ApplicationInit.appContext, "zone.cfg", path);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
        try {
            // The fetch is given the same path the asset was copied to.
            StyleFormManager.fetchZoneConfigByUrl(manager, path, callback);
        } catch (Exception e) {
            Logger.e(e);
        }
    }
}
