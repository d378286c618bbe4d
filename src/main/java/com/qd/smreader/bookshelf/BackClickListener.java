package com.qd.smreader.bookshelf;

import android.view.View;
import android.widget.ListView;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;

final class BackClickListener implements android.view.View.OnClickListener {
    final BookSelectActivity activity;
    /** The old shelf, whose up-level button this is; then activity is null. */
    final BookShelfActivity shelf;

    /**
     * Holds the activity so a click can post to its handler or finish it.
     */
    BackClickListener(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
        shelf = null;
    }

    BackClickListener(BookShelfActivity shelf) {
        activity = null;
        this.shelf = shelf;
    }

    @Override
    public final void onClick(View view) {
        // Throttled through DisplayUtil.isClickAllowed, keyed on the view's hash with a 2000 ms
        // window.
        if (shelf != null) {
            // The old shelf's button undoes one layer: a search, a folder of the list, search
            // results of the pages, or a folder of the pages.
            if (shelf.listMode && shelf.isSearchMode) {
                shelf.isSearchMode = false;
                shelf.listAdapter.setSearchMode(false);
                shelf.listAdapter.openFile((ListView) shelf.listPanel.findViewById(R.id.shelf_listview),
                        shelf.pendingFolder);
            } else if (shelf.listMode) {
                shelf.listAdapter.goUp();
            } else if (shelf.isSelectMode) {
                shelf.isSelectMode = false;
                shelf.searchText = "";
                shelf.refreshHandler.sendEmptyMessage(2);
            } else if (!shelf.isLibraryRoot) {
                shelf.goToParentFolder();
            }
            shelf.updateUplevelButton();
            shelf.updateTitle();
        } else if (DisplayUtil.isClickAllowed(view.hashCode(), 2000)) {
            // Below the library root it posts message 0 to refreshHandler; at the root it closes
            // the activity.
            if (!activity.isLibRoot) {
                activity.refreshHandler.sendEmptyMessage(0);
            } else {
                activity.finish();
            }
        }
    }
}
