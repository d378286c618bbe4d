package com.qd.smreader.util.file;

import java.io.File;

/**
 * Told while the cache is cleared.
 */
public interface ClearProgressListener {
    /** A file of size bytes was deleted. */
    void onFileDeleted(File file, long size);

    void onFinish();
}
