/*
 * File filter that keeps only regular files whose lowercased names match an ending from the
 * fileEndingText or fileEndingHTML arrays; directories are always rejected.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

final class ViewerFileFilter implements FileFilter {
    
    final ViewerActivity viewerActivity;

    ViewerFileFilter(ViewerActivity activity) {
        this.viewerActivity = activity;
    }

    @Override
    public final boolean accept(File pathName) {
        if (pathName.isFile()) {
            String name = pathName.getName().toLowerCase(Locale.getDefault());
            if (ViewerActivity.matchesFileEnding(name, new int[] {R.array.fileEndingText, R.array.fileEndingHTML})) {
                return true;
            }
        }
        return false;
    }
}
