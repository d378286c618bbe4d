/*
 * Deletes the cache files the filter selects, shows a success toast, hides the waiting screen and
 * refreshes the chapter loader with false.
 */
package com.qd.smreader.zone.novelzone;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.file.AssetCopier;

import java.io.File;

final class CacheDeleteTask implements Runnable {

    private final File file;

    private final String ndeName;

    private final String title;

    final CacheDeleteCallback owner;

    CacheDeleteTask(CacheDeleteCallback owner, File file, String ndeName, String title) {
        this.owner = owner;
        this.file = file;
        this.ndeName = ndeName;
        this.title = title;
    }

    @Override
    public final void run() {
        AssetCopier.deleteFiles(file, new CacheFileFilter(this, ndeName, title));
        ToastUtil.show(R.string.delete_success);
        owner.activity.hideWaiting();
        // chapterLoader may be null, so the refresh is guarded.
        if (owner.activity.chapterLoader != null) {
            owner.activity.chapterLoader.refresh(false);
        }
    }
}
