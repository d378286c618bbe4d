package com.qd.smreader.bookshelf;

import android.content.DialogInterface;

import java.io.File;

/**
 * The answer to the pdf plugin's update dialog: the pdf opens with the plugin there is.
 */
final class PdfPluginUpdateListener implements DialogInterface.OnClickListener {
    final BookShelfActivity activity;
    private final String path;

    PdfPluginUpdateListener(BookShelfActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which != DialogInterface.BUTTON_POSITIVE) {
            activity.fileBrowser.openFile(new File(path));
        }
    }
}
