/*
 * Bridges one download's callbacks to the app-download service for a single download id.
 * Completion, errors and progress first check whether the owning task's download was cancelled and
 * skip the service call if so. Completion goes to the success notifier with the package name, URL
 * and display name, errors go to the failure notifier with the target file, and progress is
 * thinned into notification updates.
 */
package com.qd.smreader.common;

import com.qd.smreader.download.DownloadCallback;
import com.qd.smreader.download.ErrorStage;

import java.io.File;

final class PushAppDownloadListener extends DownloadCallback {
    final OnHeaderRefreshListener task;
    private final int downloadId;
    private final String packageName;
    private final String url;
    private final String name;
    private final File targetFile;

    PushAppDownloadListener(OnHeaderRefreshListener task, int downloadId, String packageName, String url, String name, File targetFile) {
        this.task = task;
        this.downloadId = downloadId;
        this.packageName = packageName;
        this.url = url;
        this.name = name;
        this.targetFile = targetFile;
    }

    @Override
    public final void onComplete(Object object, String filePath) {
        if (!this.task.download.isCancelled()) {
            PushAppDownloadService.notifyDownloadSucceeded(this.task.download.service, this.packageName, this.downloadId, this.url, this.name);
        }
    }

    @Override
    public final void onConnected(int fileLength) {
        super.onConnected(fileLength);
        // Records the reported length under the download id, without the cancellation check the
        // other callbacks make.
        PushAppDownloadService.sizeMap.put(this.downloadId, fileLength);
    }

    @Override
    public final void onError(int resultCode, ErrorStage stage, Exception e) {
        if (!this.task.download.isCancelled()) {
            this.task.download.service.notifyDownloadFailed(this.downloadId, this.url, this.targetFile);
        }
    }

    @Override
    public final void onStatus(int progress) {
        // Only progress values divisible by 10 reach the service, divided by 10: 30 is passed as
        // 3, while 31 to 39 are dropped.
        if (!this.task.download.isCancelled() && progress % 10 == 0) {
            PushAppDownloadService.updateDownloadNotification(this.task.download.service, this.downloadId, progress / 10, this.url);
        }
    }
}
