/*
 * Keeps the most recently created CompressFile together with its path, so repeated requests for
 * the same path reuse one instance.
 */
package com.qd.smreader.bookread.text;

import com.qd.smreader.browser.compressfile.CompressFile;
import com.qd.smreader.browser.compressfile.CompressFileFactory;
import com.qd.smreaderlib.util.Logger;

final class CompressFileCache {
    
    final ViewerActivity viewerActivity;
    private CompressFile compressFile = null;
    private String cachedPath = "";

    CompressFileCache(ViewerActivity activity) {
        this.viewerActivity = activity;
    }

    public final CompressFile getCompressFile(String path) {
        // A new instance is built for an empty path, a different path or when none is cached. For
        // example, "a.zip" twice returns the same object, and a following "b.zip" replaces it.
        // path must not be null.
        if (path.length() == 0 || !this.cachedPath.equals(path) || this.compressFile == null) {
            this.compressFile = CompressFileFactory.create(path);
            this.cachedPath = path;
        } else {
            Logger.debug("get CompressFile" + path);
        }
        return this.compressFile;
    }
}
