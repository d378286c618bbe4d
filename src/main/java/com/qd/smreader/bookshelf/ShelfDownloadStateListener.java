package com.qd.smreader.bookshelf;

import android.os.Binder;
import android.os.IBinder;

import com.qd.smreader.download.DownloadClient;
import com.qd.smreader.download.DownloadData;

/**
 * Hears the download service about the books being downloaded onto the shelf, and shows their
 * progress and state on their shelf items (on the shelf's thread).
 */
final class ShelfDownloadStateListener extends Binder implements DownloadClient {
    final BookShelfActivity activity;

    ShelfDownloadStateListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** Puts the new progress and state on the item of the download with the id. */
    private void update(final String id, final int state, final int progress) {
        activity.runOnUiThread(new DownloadStateUpdate(this, id, state, progress));
    }

    void apply(String id, int state, int progress) {
        if (activity.downloadList == null) {
            if (activity.pendingProgress != null && progress >= 0) {
                activity.pendingProgress.put(id, progress);
            }
            return;
        }
        for (DownloadData data : activity.downloadList) {
            if (data != null && id.equals(data.getId())) {
                data.setState(state);
                if (progress >= 0) {
                    data.setProgress(progress);
                }
                int index = activity.findItemIndex(id);
                if (index >= 0) {
                    activity.updateDownloadProgress(index, state, data.getProgress());
                }
                return;
            }
        }
    }

    @Override
    public void onBytesProgress(int type, String id, long done, long total) {
    }

    @Override
    public void onProgress(int type, String id, int progress) {
        update(id, 0, progress);
    }

    @Override
    public void onError(int type, String id) {
        update(id, 5, -1);
    }

    @Override
    public void onTotalSize(int type, String id, long size) {
    }

    @Override
    public void onCancel(int type, String id) {
        activity.refreshHandler.sendEmptyMessage(2);
    }

    @Override
    public void onPause(int type, String id) {
        update(id, 1, -1);
    }

    @Override
    public void onFinish(int type, String id) {
        // The book is a plain file of the folder now.
        activity.refreshHandler.sendEmptyMessage(2);
    }

    @Override
    public void onResume(int type, String id) {
        update(id, 0, -1);
    }

    @Override
    public void onStart() {
    }
}
