package com.qd.smreader.download;

import android.os.Bundle;

import com.qd.smreader.bookread.ndb.download.DownloadDataManager;
import com.qd.smreader.common.ToastUtil;

/**
 * The download panel of an app package (an update): when the download is done it tells where the
 * file went and offers nothing more to wait for.
 */
public class NewDownloadPanel extends DownloadPanel {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kept as the other downloads are, so the next update check finds the package
        DownloadDataManager.addDownload(task);
    }

    @Override
    public void finish() {
        if (task != null && progressBar != null && progressBar.getProgress() >= progressBar.getMax()) {
            task.setState(DownloadData.STATE_FINISHED);
            DownloadDataManager.update(this, task);
            ToastUtil.show(DownloadManager.getCompleteMessage(task.getName(), task.getPath()));
        }
        super.finish();
    }
}
