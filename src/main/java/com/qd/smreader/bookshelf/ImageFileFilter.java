/*
 * Accepts files whose lowercased names end with an entry of R.array.fileEndingImage. Directories
 * get no special case.
 */
package com.qd.smreader.bookshelf;

import com.qd.smreader.R;

import java.io.File;
import java.io.FileFilter;

final class ImageFileFilter implements FileFilter {
    final BookShelfPanel panel;

    ImageFileFilter(BookShelfPanel bookShelfPanel) {
        this.panel = bookShelfPanel;
    }

    @Override
    public boolean accept(File file) {
        // The suffix array is read again from the panel's resources on every call.
        if (file.getName() != null) {
            for (String extra : this.panel.activity.getResources().getStringArray(R.array.fileEndingImage)) {
                if (file.getName().toLowerCase().endsWith(extra)) {
                    return true;
                }
            }
        }
        return false;
    }
}
