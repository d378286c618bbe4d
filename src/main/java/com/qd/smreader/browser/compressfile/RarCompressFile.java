package com.qd.smreader.browser.compressfile;

import com.qd.unrar.RARFile;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.ArrayList;

/**
 * A rar archive, read through the unrar library.
 */
public class RarCompressFile extends CompressFile {

    public RarCompressFile(String path) {
        super(path);
    }

    @Override
    public ArrayList<String> getEntryNames() {
        try {
            return RARFile.getInstance(path).getArchivedFiles();
        } catch (Exception e) {
            Logger.e(e);
            return new ArrayList<String>();
        }
    }

    @Override
    public boolean extract(String entryName, boolean overwrite) {
        File target = new File(getTempPath(entryName));
        if (target.exists() && !overwrite && isExtractedFrom(target, path)) {
            return true;
        }
        if (leavesTempFolder(entryName)) {
            return false;
        }
        try {
            target.getParentFile().mkdirs();
            boolean extracted = RARFile.getInstance(path).extractFile(entryName, target.getParent());
            if (extracted) {
                setExtractedFrom(target, path);
            }
            return extracted;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }
}
