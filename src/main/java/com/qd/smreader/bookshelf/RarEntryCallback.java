package com.qd.smreader.bookshelf;

import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.R;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookread.vipimage.VipImage;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.RarUtil;

/**
 * Opens the entry of a rar book read last once RarUtil has taken it out of the archive: a
 * picture in the picture viewer, a text or web page in the reader at the saved place.
 */
final class RarEntryCallback implements RarUtil.OnExtractListener {

    final BookShelfPanel panel;
    private final FavoriteBook book;

    RarEntryCallback(BookShelfPanel panel, FavoriteBook book) {
        this.panel = panel;
        this.book = book;
    }

    /** The entry lies at entryPath now; null when it could not be taken out. */
    @Override
    public void onExtracted(String entryPath) {
        if (entryPath == null) {
            return;
        }
        Bundle bundle = new Bundle();
        Intent intent;
        if (DisplayUtil.matchesFileEnding(entryPath, R.array.fileEndingImage)) {
            intent = new Intent(panel.activity, VipImage.class);
            bundle.putString("absolutePath", entryPath);
            bundle.putString("from", "RARBrowser");
            bundle.putString("compressFileAbsolutePath", book.getPath());
        } else {
            intent = new Intent(panel.activity, TextViewerActivity.class);
            bundle.putString("absolutePath", book.getPath());
            bundle.putString("chapterName", book.getChapterName());
            bundle.putLong("location", book.getLocation());
            bundle.putInt("sectOffset", book.getSectOffset());
            bundle.putInt("actualOffset", book.getActualOffset());
            bundle.putInt("chapterIndex", book.getChapterIndex());
            bundle.putString("from", "RARBrowser");
            bundle.putString("compressFileAbsolutePath", book.getPath());
        }
        intent.putExtras(bundle);
        panel.activity.startActivity(intent);
    }
}
