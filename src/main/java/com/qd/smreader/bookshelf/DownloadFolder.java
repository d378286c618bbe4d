package com.qd.smreader.bookshelf;

import android.text.TextUtils;

import com.qd.smreaderlib.util.StorageUtils;

import java.io.File;

/**
 * The folder downloaded books go to, which the shelf's root lists beside its own files.
 */
final class DownloadFolder {

    private DownloadFolder() {
    }

    static String getPath() {
        return new File(StorageUtils.getRootPath("/download/")).getAbsolutePath();
    }

    static boolean contains(String path) {
        return !TextUtils.isEmpty(path) && path.startsWith(getPath() + File.separator);
    }
}
