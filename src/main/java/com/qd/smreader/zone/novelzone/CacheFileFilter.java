/*
 * Filter for clearing a book's cache. It accepts any entry except one named NDE, one with an empty
 * name, or one starting with the .NDE chapter name; plain files are also refused when named info
 * or when they start with the chapter title.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;

final class CacheFileFilter implements FileFilter {

    final CacheDeleteTask owner;

    private final String ndeName;

    private final String titlePrefix;

    CacheFileFilter(CacheDeleteTask owner, String ndeName, String titlePrefix) {
        this.owner = owner;
        this.ndeName = ndeName;
        this.titlePrefix = titlePrefix;
    }

    // Rejects the NDE folder, the "info" file and files of the current chapter
    @Override
    public final boolean accept(File file) {
        String fileName = file.getName();
        // An empty ndeName or titlePrefix turns that check off rather than matching every name;
        // directories are not tested against info or the title.
        return !fileName.equals("NDE") && (TextUtils.isEmpty(ndeName) || !fileName.startsWith(ndeName))
            && !TextUtils.isEmpty(fileName)
            && (file.isDirectory() || (!fileName.equals("info") && (TextUtils.isEmpty(titlePrefix) || !fileName
                .startsWith(titlePrefix))));
    }
}
