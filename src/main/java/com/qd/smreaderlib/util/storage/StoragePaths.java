package com.qd.smreaderlib.util.storage;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Where the app keeps its files: the folder "SMReader" on the external storage (the shelf, with
 * "temp" and "download" below it). Relative paths, with or without a leading '/', are taken
 * inside that folder; absolute paths on the storage stay as they are.
 */
public final class StoragePaths {
    public static final String APP_DIR = "SMReader";
    /** The external storage root. */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

    private StoragePaths() {
    }

    public static String getPrimaryRoot() {
        return rootPath;
    }

    /** A second storage card, or "" when there is none. */
    public static String getSecondaryRoot() {
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (TextUtils.isEmpty(secondary)) {
            return "";
        }
        return secondary.split(":")[0];
    }

    public static String getCurrentRoot() {
        return getPrimaryRoot();
    }

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's folder on the storage, made when missing. */
    public static String getRootPath() {
        File dir = new File(rootPath, APP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getRootDir() {
        return getRootPath();
    }

    public static String getBaseDir() {
        return getRootPath();
    }

    public static String getBookshelfDir() {
        return getRootPath();
    }

    /** The absolute path of a path relative to the app's folder; absolute storage paths stay. */
    public static String getFullPath(String path) {
        if (path == null) {
            return getRootPath();
        }
        String secondary = getSecondaryRoot();
        if (path.startsWith(rootPath) || (!secondary.isEmpty() && path.startsWith(secondary))) {
            return path;
        }
        String relative = path.startsWith("/") ? path.substring(1) : path;
        return getRootPath() + File.separator + relative;
    }

    public static String getAbsolutePath(String path) {
        return getFullPath(path);
    }

    public static String resolvePath(String path) {
        return getFullPath(path);
    }

    public static String resolve(String path) {
        return getFullPath(path);
    }

    public static String getStoragePath(String path) {
        return getFullPath(path);
    }

    public static String toRealPath(String path) {
        return getFullPath(path);
    }

    public static String toPath(String path) {
        return getFullPath(path);
    }

    /** The file the reader shows for the book at path, as stored on the device. */
    public static String getDecodedFilePath(String path) {
        return getFullPath(path);
    }

    /** The path, with its parent folder made, for a file of about the given size. */
    public static String getPath(String path, long size) {
        String full = getFullPath(path);
        File file = new File(full);
        File dir = full.endsWith("/") ? file : file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return full;
    }

    public static String getPath(String path) {
        return getPath(path, 0L);
    }

    public static String getPath(String path, int size) {
        return getPath(path, (long) size);
    }

    public static String getTempPath(String path) {
        return getPath(path, 0L);
    }

    public static String getTempPath(String path, long size) {
        return getPath(path, size);
    }

    public static File getFile(String path, long size) {
        return new File(getPath(path, size));
    }

    /** The folder, made when missing, with a trailing separator. */
    public static String getDirectory(String path, long size) {
        File dir = new File(getFullPath(path));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static String resolveDir(String path) {
        return getDirectory(path, 0L);
    }

    public static String resolveFile(String path) {
        return getFullPath(path);
    }

    public static PathResult resolve(String path, long size) {
        String full = getPath(path, size);
        return new PathResult(full, isSdCardAvailable());
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(getFullPath(path)).isFile();
    }

    /** The full path when the file is there, else null. */
    public static String getExistingPath(String path) {
        return isFileExists(path) ? getFullPath(path) : null;
    }

}
