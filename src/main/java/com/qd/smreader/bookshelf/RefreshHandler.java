package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.ApplicationInit;

/**
 * Refreshes of the old shelf: 2 reads the folder again, 5 after a sync rebuilds the pages, 9 (a
 * moment after the shelf comes back) reads the folder when something asked for it meanwhile.
 */
final class RefreshHandler extends Handler {
    final BookShelfActivity activity;

    RefreshHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity.pagerAdapter == null) {
            return;
        }
        switch (msg.what) {
            case 2:
                activity.reloadFileList(false);
                activity.updateTitle();
                activity.updateUplevelButton();
                break;
            case 5:
                activity.reloadFileList(true);
                break;
            case 9:
                if (ApplicationInit.needRefreshShelf || activity.isSortSettingsChanged()) {
                    ApplicationInit.needRefreshShelf = false;
                    activity.loadSortSettings();
                    activity.reloadFileList(false);
                }
                break;
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
