/*
 * Tells whether a path lies in the app's SMReader folder under StoragePaths.rootPath; the answer
 * is false unless the autoPageFlipEnabled setting is on, external storage is mounted and that
 * folder exists.
 */
package com.qd.smreader.bookshelf;

import android.os.Environment;
import android.text.TextUtils;

import com.qd.smreader.SdkConfig;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

public final class BookPathChecker {
    public static boolean isInAppDirectory(String path) {
        boolean result = false;
        if (SdkConfig.getInstance().autoPageFlipEnabled) {
            String basePath = "";
            if (SdkConfig.getInstance().autoPageFlipEnabled
                    && Environment.getExternalStorageState().equals("mounted")
                    && new File(StoragePaths.rootPath + "/SMReader").exists()) {
                basePath = StoragePaths.rootPath + "/SMReader";
            }
            // A plain prefix test on the path string; an empty path or an empty base yields false.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(basePath) && path.startsWith(basePath)) {
                result = true;
            }
        }
        return result;
    }
}
