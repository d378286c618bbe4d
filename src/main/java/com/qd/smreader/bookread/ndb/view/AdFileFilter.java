package com.qd.smreader.bookread.ndb.view;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

/**
 * The ad pictures of the ad folder.
 */
public final class AdFileFilter implements FileFilter {
    @Override
    public boolean accept(File file) {
        String name = file.getName().toLowerCase(Locale.getDefault());
        return file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")
                || name.endsWith(".gif"));
    }
}
