package com.qd.smreader.browser.compressfile;

import com.qd.unrar.RARFile;
import com.qd.smreaderlib.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A rar archive, read through the unrar library.
 */
public class RarCompressFile extends CompressFile {
    private static final Map<String, String> extractedFrom = Collections.synchronizedMap(new HashMap<String, String>());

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
        if (target.exists() && !overwrite && path.equals(extractedFrom.get(target.getAbsolutePath()))) {
            return true;
        }
        if (entryName.replace('\\', '/').matches("(.*/)?\\.\\.(/.*)?")) {
            return false;
        }
        try {
            target.getParentFile().mkdirs();
            boolean extracted = RARFile.getInstance(path).extractFile(entryName, target.getParent());
            if (extracted) {
                extractedFrom.put(target.getAbsolutePath(), path);
            }
            return extracted;
        } catch (Exception e) {
            Logger.e(e);
            return false;
        }
    }
}
