/*
 * Zip entry filter that accepts an entry when ViewerActivity.isSupportedFile accepts its full
 * entry name, which can include folder parts.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.util.compress.EntryFilter;

import java.util.zip.ZipEntry;

final class ViewerEntryFilter implements EntryFilter {
    
    final ViewerActivity viewerActivity;

    ViewerEntryFilter(ViewerActivity activity) {
        this.viewerActivity = activity;
    }
    @Override
    public final boolean isSupportedEntry(ZipEntry entry) {
        String entryName = entry.getName();
        return ViewerActivity.isSupportedFile(entryName);
    }
}
