package com.qd.smreader.bookread.ndz;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.ViewerActivity;
import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An NDZ/QDZ book is a zip package of chapter files (text or HTML) and pictures. This lists its
 * entries (kept for the book last listed), tells their kind and takes one out to the temp folder.
 */
public final class NdzFileInfo {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;

    private static String listedPath;
    private static ArrayList<String> listedEntries;

    private NdzFileInfo() {
    }

    /** 1 for a text or HTML chapter, 2 for a picture, 0 for anything else. */
    public static int getEntryType(String ndzPath, String entryName) {
        if (ViewerActivity.matchesFileEnding(entryName, new int[] {R.array.fileEndingText, R.array.fileEndingHTML})) {
            return TYPE_TEXT;
        }
        if (ViewerActivity.matchesFileEnding(entryName, new int[] {R.array.fileEndingImage})) {
            return TYPE_IMAGE;
        }
        return TYPE_OTHER;
    }

    /** The readable entries of the book in archive order; empty when it cannot be read. */
    public static synchronized ArrayList<String> listEntries(String ndzPath) {
        if (ndzPath.equals(listedPath) && listedEntries != null) {
            return listedEntries;
        }
        ArrayList<String> entries = new ArrayList<String>();
        ZipFile zip = null;
        try {
            zip = new ZipFile(ndzPath);
            Enumeration<? extends ZipEntry> all = zip.entries();
            while (all.hasMoreElements()) {
                ZipEntry entry = all.nextElement();
                if (!entry.isDirectory() && getEntryType(ndzPath, entry.getName()) != TYPE_OTHER) {
                    entries.add(entry.getName());
                }
            }
        } catch (IOException e) {
            entries.clear();
        } finally {
            closeQuietly(zip);
        }
        listedPath = ndzPath;
        listedEntries = entries;
        return entries;
    }

    /** Forgets the entries listed last. */
    public static synchronized void clear() {
        listedPath = null;
        listedEntries = null;
    }

    /** Where an entry is taken out to: "/temp/" plus its name, under the storage root. */
    public static String getTempPath(String entryName) {
        return StoragePaths.getAbsolutePath("/temp/" + entryName);
    }

    /** Takes the entry out to its temp path (kept if already there); null on failure. */
    public static String extract(String ndzPath, String entryName) {
        File target = new File(getTempPath(entryName));
        if (!isInTempFolder(target)) {
            return null;
        }
        if (target.isFile() && target.length() > 0 && CompressFile.isExtractedFrom(target, ndzPath)) {
            return target.getAbsolutePath();
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(ndzPath);
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return null;
            }
            AssetCopier.copy(zip.getInputStream(entry), target);
            CompressFile.setExtractedFrom(target, ndzPath);
            return target.getAbsolutePath();
        } catch (IOException e) {
            target.delete();
            return null;
        } finally {
            closeQuietly(zip);
        }
    }

    private static boolean isInTempFolder(File target) {
        try {
            String root = new File(StoragePaths.getAbsolutePath("/temp/")).getCanonicalPath();
            return target.getCanonicalPath().startsWith(root + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private static void closeQuietly(ZipFile zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException e) {
                // ignored
            }
        }
    }
}
