/*
 * Receives download progress values and stores each one in the catalogue's downloadProgress, which
 * getProgress then returns.
 */
package com.qd.smreader.zone.novelzone;

import com.qd.smreader.download.ProgressCallback;

final class ProgressListener implements ProgressCallback {
    ProgressListener(ChapterCatalog catalog) {
        super();
        this.outer = catalog;
    }

    private final ChapterCatalog outer;
    @Override
    public final void onProgress(int value) {
        outer.downloadProgress = value;
    }
}
