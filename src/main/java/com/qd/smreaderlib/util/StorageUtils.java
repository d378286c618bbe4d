package com.qd.smreaderlib.util;

import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;

/**
 * The storage roots as the shelf names them: the storage card roots and the shelf folder.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The root of the storage card. */
    public static String getRootPath() {
        return StoragePaths.getPrimaryRoot();
    }

    public static String getSecondRootPath() {
        return StoragePaths.getSecondaryRoot();
    }

    /** A path inside the app's folder. */
    public static String getRootPath(String path) {
        return StoragePaths.getFullPath(path);
    }

    public static String getDefaultShelfPath() {
        return StoragePaths.getBookshelfDir();
    }

    public static String getAbsolutePath(String path) {
        return StoragePaths.getFullPath(path);
    }

    /** The path with its separators made uniform and doubled ones merged. */
    public static String resolvePath(String path) {
        if (path == null) {
            return null;
        }
        return path.replace('\\', File.separatorChar).replaceAll("/{2,}", "/");
    }
}
