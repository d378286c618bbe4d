package com.qd.smreader.download;

import com.qd.smreader.common.ToastUtil;

/**
 * The download panel of an app package (an update): when the download is done it tells where the
 * file went and offers nothing more to wait for.
 */
public class NewDownloadPanel extends DownloadPanel {

    @Override
    public void finish() {
        if (task != null && progressBar != null && progressBar.getProgress() >= progressBar.getMax()) {
            ToastUtil.show(DownloadManager.getCompleteMessage(task.getName(), task.getPath()));
        }
        super.finish();
    }
}
