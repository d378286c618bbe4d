package com.qd.smreader.browser.compressfile;

import com.qd.smreader.common.ResultMessage;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.storage.StoragePaths;
import com.qd.smreader.util.file.AssetCopier;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * A zip archive. Names are read as UTF-8, or as GBK when the archive was made with that.
 */
public class CompressExtractor extends CompressFile {

    public CompressExtractor(String path) {
        super(path);
    }

    private ZipFile open() throws IOException {
        ZipFile zip = null;
        try {
            zip = new ZipFile(new File(path), ZipFile.OPEN_READ, Charset.forName("UTF-8"));
            zip.size();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                e.nextElement();
            }
            return zip;
        } catch (IllegalArgumentException | ZipException e) {
            // a name that is no UTF-8: Android says so on reading it, the JDK on opening
            close(zip);
            return new ZipFile(new File(path), ZipFile.OPEN_READ, Charset.forName("GBK"));
        }
    }

    @Override
    public ArrayList<String> getEntryNames() {
        ArrayList<String> names = new ArrayList<String>();
        ZipFile zip = null;
        try {
            zip = open();
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                if (!entry.isDirectory()) {
                    names.add(entry.getName());
                }
            }
        } catch (IOException e) {
            Logger.e(e);
        } finally {
            close(zip);
        }
        return names;
    }

    @Override
    public boolean extract(String entryName, boolean overwrite) {
        File target = new File(getTempPath(entryName));
        if (target.exists() && !overwrite && isExtractedFrom(target, path)) {
            return true;
        }
        try {
            extractEntry(entryName, -1);
            setExtractedFrom(target, path);
            return true;
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
    }

    /** Takes the entry out into the temp folder under another name. */
    public boolean extract(String entryName, String destName) throws IOException {
        ZipFile zip = open();
        try {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                return false;
            }
            if (leavesTempFolder(destName)) {
                throw new IOException("entry " + destName + " leaves the temp folder");
            }
            AssetCopier.copy(zip.getInputStream(entry), new File(getTempPath(destName)));
            return true;
        } finally {
            close(zip);
        }
    }

    /**
     * Takes out the entry with the name; with an index (0 or more) the entry at that place among
     * the files, for archives that hold one name twice.
     */
    public void extractEntry(String entryName, int index) throws IOException {
        ZipFile zip = open();
        try {
            ZipEntry found = null;
            int position = 0;
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                if (entry.isDirectory()) {
                    continue;
                }
                if (index >= 0 ? position == index : entry.getName().equals(entryName)) {
                    found = entry;
                    break;
                }
                position++;
            }
            if (found == null) {
                throw new IOException("no entry " + entryName + " in " + path);
            }
            if (leavesTempFolder(entryName)) {
                throw new IOException("entry " + entryName + " leaves the temp folder");
            }
            AssetCopier.copy(zip.getInputStream(found), new File(getTempPath(entryName)));
        } finally {
            close(zip);
        }
    }

    /** Takes every entry out into the folder, keeping the archive's folders. */
    public void extractTo(String dir) throws IOException {
        ZipFile zip = open();
        try {
            File base = new File(dir);
            for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                File target = new File(base, entry.getName());
                if (!target.getCanonicalPath().startsWith(base.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    AssetCopier.copy(zip.getInputStream(entry), target);
                }
            }
        } finally {
            close(zip);
        }
    }

    /**
     * Unpacks a downloaded zip into &lt;dirPath&gt;/&lt;unzipDir&gt; on the card: code 0 when done,
     * -1 when it could not.
     */
    public static ResultMessage extract(String zipPath, String dirPath, String unzipDir) {
        try {
            String dir = StoragePaths.getPath("/" + dirPath);
            new CompressExtractor(zipPath).extractTo(unzipDir != null ? new File(dir, unzipDir).getAbsolutePath() : dir);
            return new ResultMessage(0);
        } catch (IOException e) {
            Logger.e(e);
            return new ResultMessage(-1);
        }
    }

    private static void close(ZipFile zip) {
        if (zip != null) {
            try {
                zip.close();
            } catch (IOException e) {
                Logger.e(e);
            }
        }
    }
}
