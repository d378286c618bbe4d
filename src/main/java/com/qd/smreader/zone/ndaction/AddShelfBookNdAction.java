/*
 * Handles the "addshelfbook" web action by building a download record from the action parameters
 * and resolving its local file path through DownloadNdAction. A download that reports to
 * ShelfAddCallback starts only when the book is neither on the shelf nor already on disk. The
 * listener set through setListener is kept in a package-visible field.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

import com.qd.smreader.R;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemStatusManager;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.download.DownloadManager;

import java.io.File;

public class AddShelfBookNdAction extends NdAction {
    AddShelfBookListener listener;

    @Override
    public final String getActionName() {
        return "addshelfbook";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        if (params != null) {
            String fileName = params.getParam("save_as_file_name");
            String url = params.getValue();
            String toast = params.getParam("addbookshelf_toast");
            DownloadData data = new DownloadData();
            data.setFileName(fileName);
            data.setUrl(url);
            // Any toast value other than "0", including a missing one, gives type 1.
            data.setType("0".equals(toast) ? 0 : 1);
            data.setCategory(17);
            // Rebuilds the record through DownloadNdAction's create and prepare so that a file
            // path is filled in. From here on the path comes from ddata, not data.
            DownloadData ddata = DownloadNdAction.prepare(DownloadNdAction.create(true, data.getUrl(), data.getFileName(), data.getType(), data.getCategory(), data.getFlags(), data.getStatus()));
            File file = new File(ddata.getFilePath());
            // download only when the book is neither on the shelf nor already on disk
            if (!BookshelfItemStatusManager.getInstance().tryOpenFolder(file.getName(), false) && !file.exists()) {
                DownloadManager.getInstance().addDownload(url, ddata.getFilePath(), new ShelfAddCallback(this));
            } else if (data.getStatus() != 0) {
                ToastUtil.showToast(R.string.addshelfbookhasexist);
            }
        }
        return 0;
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        // Runs the base step for this entry, then the WebView version with a null view, which runs
        // its own base step as well.
        super.execute(params, handler, isSync);
        execute(null, params, handler);
        return 0;
    }

    public final void setListener(AddShelfBookListener listener) {
        this.listener = listener;
    }
}
