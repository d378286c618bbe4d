package com.qd.smreader.browser.compressfile;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * An archive of book files: its entries, the ones a reader can show, and the taking out of an
 * entry into the temp folder, where the viewers read it (/temp/&lt;entry name&gt;).
 */
public abstract class CompressFile {

    /** The archive each temp file was taken out of: zip, rar and ndz entries share the folder. */
    private static final Map<String, String> extractedFrom = Collections.synchronizedMap(new HashMap<String, String>());

    protected final String path;

    protected CompressFile(String path) {
        this.path = path;
    }

    /** The names of all entries, in the archive's order. */
    public abstract ArrayList<String> getEntryNames();

    /** Takes the entry out into the temp folder; overwrite also replaces an earlier copy. */
    public abstract boolean extract(String entryName, boolean overwrite);

    /** The entries a reader can show: texts, web pages and pictures. */
    public ArrayList<String> getFileList() {
        ArrayList<String> result = new ArrayList<String>();
        ArrayList<String> names = getEntryNames();
        if (names == null) {
            return result;
        }
        for (String name : names) {
            if (isReadable(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /** The temp file an entry is taken out to. */
    public static String getTempPath(String entryName) {
        return StoragePaths.getPath("/temp/" + entryName);
    }

    /** Whether the temp file holds an entry that the archive at archivePath put there. */
    public static boolean isExtractedFrom(File target, String archivePath) {
        return archivePath.equals(extractedFrom.get(target.getAbsolutePath()));
    }

    /** Notes that the temp file now holds an entry of the archive at archivePath. */
    public static void setExtractedFrom(File target, String archivePath) {
        extractedFrom.put(target.getAbsolutePath(), archivePath);
    }

    /** Whether the name takes a ".." step, which leads out of the temp folder. */
    protected static boolean leavesTempFolder(String entryName) {
        return entryName.replace('\\', '/').matches("(.*/)?\\.\\.(/.*)?");
    }

    private static boolean isReadable(String name) {
        String lower = name.toLowerCase(Locale.getDefault());
        int[] arrays = {R.array.fileEndingText, R.array.fileEndingHTML, R.array.fileEndingImage};
        for (int array : arrays) {
            for (String ending : ApplicationInit.appContext.getResources().getStringArray(array)) {
                if (lower.endsWith(ending)) {
                    return true;
                }
            }
        }
        return false;
    }
}
