package com.qd.smreader.bookread.text;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.zone.loder.LoaderListener;

/**
 * Shows the progress of downloading the whole book in the reading menu.
 */
class DownloadListener extends LoaderListener {
    final TextViewerActivity activity;

    DownloadListener(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int loadedChapter) {
        activity.updateDownloadProgress(loadedChapter, 0L);
    }

    @Override
    public void onComplete(int loadedChapter) {
        activity.hideWaiting();
        activity.refreshMenuState();
    }

    @Override
    public void onFail() {
        activity.hideWaiting();
        ToastUtil.show(R.string.common_message_netConnectFail);
    }
}
