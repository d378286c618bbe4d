package com.qd.smreader.bookshelf;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.qd.smreader.R;

import java.io.File;

/**
 * Shows a folder or a search result of the list mode once it has been read (message 7040 with the
 * files).
 */
final class LoadHandler extends Handler {
    final BookShelfActivity activity;

    LoadHandler(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 7040 && activity.listAdapter != null && activity.listPanel != null) {
            activity.hideWaiting();
            ListView listView = (ListView) activity.listPanel.findViewById(R.id.shelf_listview);
            activity.listAdapter.refreshList(listView, activity.listAdapter.getCurrentFolder(), (File[]) msg.obj);
            activity.updateTitle();
            activity.updateUplevelButton();
        } else {
            super.handleMessage(msg);
        }
    }
}
