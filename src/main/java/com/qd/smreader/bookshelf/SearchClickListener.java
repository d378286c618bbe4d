package com.qd.smreader.bookshelf;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qd.smreader.R;
import com.qd.smreader.util.ScreenUtil;

import java.io.File;

/**
 * Searches the shelf for the text of the search box: the list shows the books found in list mode,
 * the pages show them otherwise. An empty text searches nothing.
 */
final class SearchClickListener implements View.OnClickListener {
    final BookShelfActivity activity;
    private final EditText searchEdit;

    SearchClickListener(BookShelfActivity activity, EditText searchEdit) {
        this.activity = activity;
        this.searchEdit = searchEdit;
    }

    @Override
    public void onClick(View v) {
        String keyword = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        ScreenUtil.hideSoftInput(searchEdit);
        activity.searchText = keyword;
        activity.isTouchHandled = true;
        if (activity.listMode) {
            activity.isSearchMode = true;
            activity.pendingFolder = activity.listAdapter.getCurrentFolder();
            activity.listAdapter.setSearchMode(true);
            activity.listAdapter.searchKeyword = keyword;
            activity.listAdapter.openFile((ListView) activity.listPanel.findViewById(R.id.shelf_listview),
                    activity.pendingFolder);
        } else {
            activity.isSelectMode = true;
            File folder = activity.isLibraryRoot ? new File(com.qd.smreaderlib.util.StorageUtils.getRootPath())
                    : activity.currentFolder;
            activity.showWaiting(new ShelfSearchTask(activity, folder, keyword));
        }
        activity.updateTitle();
        activity.updateUplevelButton();
    }
}
