/*
 * Dispatches the book selection screen's shelf messages by code: 0 and 3 redraw the pages, 2
 * reloads the files before redrawing and updating the up-level button, 5 reloads data, 6 redraws
 * item backgrounds, and 1 and 4 work on the list view.
 */
package com.qd.smreader.bookshelf;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.qd.smreader.R;

import java.io.File;

final class ShelfMessageHandler extends Handler {
    final BookSelectActivity activity;

    ShelfMessageHandler(BookSelectActivity bookselectactivity) {
        super();
        activity = bookselectactivity;
    }

    @SuppressLint({ "CutPasteId" })
	@Override
    public final void handleMessage(Message message) {
        switch (message.what) {
        case 0:
            activity.refreshPages();
            break;

        case 1:
            ListView listview = (ListView) activity.upLevelPanel
                    .findViewById(R.id.shelf_listview);
            // Code 1 requires a File[] in obj; the helper is cleared before the list is filled for
            // currentDir.
            File afile[] = (File[]) message.obj;
            activity.searchHelper.clear();
            activity.searchHelper.refreshList(listview, activity.currentDir, afile);
            break;

        case 2:
            activity.reloadFiles();
            activity.refreshPages();
            activity.updateUpLevelButton();
            break;

        case 3:
            activity.refreshPages();
            break;

        case 4:
            ListView listview1 = (ListView) activity.upLevelPanel
                    .findViewById(R.id.shelf_listview);
            // Code 4 opens pendingName, which must be set before the message is sent.
            File file = new File(activity.pendingName);
            activity.searchHelper.openFile(listview1, file);
            listview1.requestLayout();
            break;

        case 5:
            activity.reloadData();
            break;

        case 6:
            activity.updateItemBackgrounds();
            break;

        default:
            // Unknown codes fall through to the base Handler.
            super.handleMessage(message);
            break;
        }
    }
}
