package com.qd.smreader.bookread.text;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.loder.LoaderListener;

/**
 * Follows a batch download of bought chapters: the menu shows its progress, and the chapter on
 * screen is shown again when the download ends.
 */
final class ChapterDownloadListener extends LoaderListener {
    private final TextViewerActivity activity;

    ChapterDownloadListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int loadedChapter) {
        activity.updateDownloadProgress(loadedChapter, 0L);
    }

    @Override
    public void onComplete(int loadedChapter) {
        activity.hideWaiting();
        activity.refreshAfterDownload();
    }

    @Override
    public void onFail() {
        activity.hideWaiting();
        ToastUtil.show(R.string.common_message_netConnectFail);
    }
}
