package com.qd.smreader.bookread.text;

import com.qd.smreader.util.compress.EntryFilter;

import b.a.b.a.r;

final class ViewerEntryFilter implements EntryFilter {
    
    final ViewerActivity viewerActivity;

    ViewerEntryFilter(ViewerActivity activity) {
        this.viewerActivity = activity;
    }
    @Override
    public final boolean isSupportedEntry(r entry) {
        String entryName = entry.getName();
        return ViewerActivity.isSupportedFile(entryName);
    }
}
