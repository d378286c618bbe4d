/*
 * Bundle of viewer launch values, set once in the constructor and read through getters: a
 * compressed-file cache, an Intent and two flags.
 */
package com.qd.smreader.bookread.text;

import android.content.Intent;

final class ViewerParams {
    
    final ViewerActivity viewerActivity;
    private CompressFileCache fileCache = null;
    private boolean ready = false;
    private Intent intent = null;
    private boolean needsRefresh = false;
    private boolean fromExternal = false;

    public ViewerParams(ViewerActivity activity, CompressFileCache fileCache, Intent intent, boolean needsRefresh, boolean fromExternal) {
        this.viewerActivity = activity;
        this.fileCache = fileCache;
        // This constructor sets ready to true, so isReady returns true for any instance it builds.
        this.ready = true;
        this.intent = intent;
        this.needsRefresh = needsRefresh;
        this.fromExternal = fromExternal;
    }

    public final CompressFileCache getFileCache() {
        return fileCache;
    }

    public final boolean isReady() {
        return ready;
    }

    public final Intent getIntent() {
        return intent;
    }

    public final boolean isNeedsRefresh() {
        return needsRefresh;
    }

    public final boolean isFromExternal() {
        return fromExternal;
    }
}
