package com.qd.smreader.common;

import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;

import java.io.File;

/**
 * Starts the transfer of a DownloadTaskAsync; the transfer reports to a PushAppDownloadListener,
 * which reads the task through this object.
 */
final class OnHeaderRefreshListener {
    final DownloadTaskAsync download;

    OnHeaderRefreshListener(DownloadTaskAsync download) {
        this.download = download;
    }

    void start() {
        File target = new File(download.path + ".temp");
        DownloadManager.createRequest(HttpMethod.get).sendUpload(download.url, target.getAbsolutePath(),
                new PushAppDownloadListener(this, download.id, download.path, download.name, download.href, target));
    }
}
