package com.qd.smreader.download;

import android.content.Context;

import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * A chapter package in the download folder: whether it is there, where it is, and stopping the
 * download that writes it.
 */
public final class DownloadTask {

    private final String name;
    private final String filePath;

    public DownloadTask(Context context, String name, String dir, String fileName) {
        this.name = name;
        this.filePath = StoragePaths.getFullPath(dir) + File.separator + fileName;
    }

    /** True when the file is downloaded. */
    public boolean isReady() {
        File file = new File(filePath);
        return file.isFile() && file.length() > 0;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getName() {
        return name;
    }

    /** Stops the download of the file, if the download service runs one; it can start again. */
    public void pause() {
        DownloadManagerService.stop(filePath, DownloadData.STATE_PAUSED);
    }

    /** Stops the download of the file and forgets it. */
    public void cancel() {
        DownloadManagerService.stop(filePath, DownloadData.STATE_CANCELLED);
    }
}
