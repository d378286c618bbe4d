package com.qd.smreaderlib.util.storage;

/**
 * The storage roots as the book browser names them.
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    public static String getPrimaryStorageRoot() {
        return StoragePaths.getPrimaryRoot();
    }

    public static String getSecondaryStorageRoot() {
        return StoragePaths.getSecondaryRoot();
    }

    public static String getShelfRoot() {
        return StoragePaths.getBookshelfDir();
    }
}
