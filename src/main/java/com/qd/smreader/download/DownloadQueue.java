package com.qd.smreader.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.qd.smreader.ApplicationInit;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background file downloads, one after another. A download not finished is remembered, so
 * resumeAll starts it again at the next start of the app.
 */
public final class DownloadQueue {

    private static final String PREFS = "download_queue";
    private static final DownloadQueue INSTANCE = new DownloadQueue();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private DownloadQueue() {
    }

    public static DownloadQueue getInstance() {
        return INSTANCE;
    }

    /**
     * Queues the download of url to path (null: the download folder, named after the url), with a
     * read timeout in seconds.
     */
    public void download(final String url, String path, final int timeoutSeconds) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final String target = !TextUtils.isEmpty(path) ? path
                : StoragePaths.getFullPath("download") + File.separator + Integer.toHexString(url.hashCode());
        prefs().edit().putString(url, target).apply();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileDownloader request = (FileDownloader) DownloadManager.createRequest(HttpMethod.get);
                com.qd.smreader.common.ResultMessage result = request.sendRequestRetry(url, target, true,
                        timeoutSeconds * 1000);
                if (result != null && result.getCode() == 0) {
                    prefs().edit().remove(url).apply();
                } else {
                    Logger.debug("download left for later: " + url);
                }
            }
        });
    }

    /** Starts again the downloads that did not finish. */
    public void resumeAll() {
        Map<String, ?> pending = prefs().getAll();
        for (Map.Entry<String, ?> entry : pending.entrySet()) {
            if (entry.getValue() instanceof String) {
                download(entry.getKey(), (String) entry.getValue(), 30);
            }
        }
    }

    private static SharedPreferences prefs() {
        return ApplicationInit.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
