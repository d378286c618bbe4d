package com.qd.smreader.bookshelf;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;

import java.io.File;

/**
 * A tap on a book of the shelf: a download is paused or resumed, a folder is opened, a book is
 * opened in the viewer for its type (a pdf only once its plugin is there). In edit mode a tap does
 * nothing.
 */
final class CoverClickListener implements View.OnClickListener {
    final BookShelfActivity activity;

    CoverClickListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isEditMode || !(view.getTag() instanceof ShelfEntry)
                || !DisplayUtil.isClickAllowed(view.hashCode(), 1000)) {
            return;
        }
        ShelfEntry entry = (ShelfEntry) view.getTag();
        File file = entry.getFile();
        if (file == null) {
            return;
        }
        if (entry.getTitle() != null && entry.getTitle().length() > 0) {
            activity.toggleDownload(entry.getTitle());
        } else if (file.isDirectory()) {
            activity.openFolder(entry.getPosition());
        } else if (activity.handlePdfFile(file.getAbsolutePath())) {
            BookFileUtil.recordRead(file);
            activity.fileBrowser.openFile(file);
        }
    }
}
