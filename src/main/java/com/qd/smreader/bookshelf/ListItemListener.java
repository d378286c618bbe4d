package com.qd.smreader.bookshelf;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qd.smreader.browser.iconifiedText.IconifiedText;

import java.io.File;

/**
 * A tap on an entry of the shelf's list: a folder opens in the list, a book in its viewer (a pdf
 * only once its plugin is there).
 */
final class ListItemListener implements AdapterView.OnItemClickListener {
    final BookShelfActivity activity;

    ListItemListener(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof IconifiedText)) {
            return;
        }
        File file = new File(((IconifiedText) item).getInfo());
        if (file.isDirectory()) {
            activity.listAdapter.setSearchMode(false);
            activity.isSearchMode = false;
            activity.listPath = file.getAbsolutePath();
            activity.listAdapter.openFile((ListView) parent, file);
        } else if (activity.handlePdfFile(file.getAbsolutePath())) {
            BookFileUtil.recordRead(file);
            activity.fileBrowser.openFile(file);
        }
    }
}
