package com.qd.smreader.util.file;

import android.content.Context;
import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * File helpers: copying assets and files, reading and writing whole files, listing, deleting and
 * clearing folders.
 */
public final class AssetCopier {
    private AssetCopier() {
    }

    /** Copies the stream into the file, its folder made when missing, and closes the stream. */
    public static void copy(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
    }

    /** Copies the asset to the path; false when it could not. */
    public static boolean copyAsset(Context context, String asset, String path) {
        try {
            copy(context.getAssets().open(asset), new File(path));
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    public static boolean copyFile(String from, String to) {
        try {
            copy(new FileInputStream(from), new File(to));
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    /** Told where a copy went and whether it was made. */
    public interface CopyListener {
        void onCopied(File target, boolean copied);
    }

    /** Copies a bought book file onto the shelf (the storage root), keeping its name. */
    public static void copyFile(File file, CopyListener listener) {
        File target = new File(StoragePaths.getBookshelfDir(), file.getName());
        boolean copied = target.equals(file) || copyFile(file.getAbsolutePath(), target.getAbsolutePath());
        if (listener != null) {
            listener.onCopied(target, copied);
        }
    }

    /** Writes the text to the file (UTF-8), replacing it. */
    public static boolean saveToFile(String text, String path) {
        if (text == null || TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            copy(new java.io.ByteArrayInputStream(text.getBytes("UTF-8")), new File(path));
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    public static boolean copyToPath(String text, String path) {
        return saveToFile(text, path);
    }

    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream((int) file.length());
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Logger.e(e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing to do
                }
            }
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** Deletes the files of the folder the filter accepts (the folder itself stays). */
    public static void deleteFiles(File dir, FileFilter filter) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    /** Deletes what the filter accepts in the folder and its subfolders, telling the listener of each file. */
    public static void clearDirectory(File dir, FileFilter filter, ClearProgressListener listener) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                clearDirectory(f, filter, listener);
                String[] left = f.list();
                if (left != null && left.length == 0 && (filter == null || filter.accept(f))) {
                    f.delete();
                }
            } else if (filter == null || filter.accept(f)) {
                long size = f.length();
                if (f.delete() && listener != null) {
                    listener.onFileDeleted(f, size);
                }
            }
        }
    }

    /**
     * The entries of the folder the filter accepts, also from its subfolders when recursive;
     * folders are left out unless includeDirs is set, and the list is sorted by name when sorted
     * is set (folders first).
     */
    public static File[] listFiles(File dir, FileFilter filter, boolean recursive, boolean includeDirs, boolean sorted) {
        ArrayList<File> result = new ArrayList<File>();
        collect(dir, filter, recursive, includeDirs, result);
        File[] files = result.toArray(new File[result.size()]);
        if (sorted) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
        }
        return files;
    }

    private static void collect(File dir, FileFilter filter, boolean recursive, boolean includeDirs, ArrayList<File> out) {
        File[] files = dir == null ? null : dir.listFiles(filter);
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                if (includeDirs) {
                    out.add(f);
                }
                if (recursive) {
                    collect(f, filter, true, includeDirs, out);
                }
            } else {
                out.add(f);
            }
        }
    }

    /** The file name at the end of an address, without its query, or the fallback. */
    public static String getFileName(String url, String fallback) {
        if (TextUtils.isEmpty(url)) {
            return fallback;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        return TextUtils.isEmpty(name) ? fallback : name;
    }

    /** The name of the file an address names, without its extension, or the fallback. */
    public static String getNameFromUrl(String url, String fallback) {
        String name = getFileName(url, fallback);
        int dot = name == null ? -1 : name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
