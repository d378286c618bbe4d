/*
 * Click handler for shelf cells: the view's tag must be a ShelfEntry with a file, and the click
 * goes through only when DisplayUtil.isClickAllowed accepts the view's hash code with 2000.
 */
package com.qd.smreader.bookshelf;

import android.view.View;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.wxapi.WeixinShare;

import java.io.File;

final class ShelfItemClickListener implements android.view.View.OnClickListener {
    final BookSelectActivity activity;

    ShelfItemClickListener(BookSelectActivity bookselectactivity) {
        activity = bookselectactivity;
    }

    @Override
    public final void onClick(View view) {
        // Runs before the tag check, so every click, even on an untagged view, moves the page to
        // its edge.
        activity.scrollPageToEdge();
        Object obj = view.getTag();
        if (obj instanceof ShelfEntry) {
            ShelfEntry shelfentry = (ShelfEntry) obj;
            int i = shelfentry.getPosition();
            File file = shelfentry.getFile();
            if (file != null
                    && DisplayUtil.isClickAllowed(view.hashCode(), 2000)) {
                // A directory opens with the entry's position; a file is shared via WeixinShare
                // with its absolute path and intent extras.
                if (file.isDirectory()) {
                    BookSelectActivity.openFolder(activity, i);
                } else {
                    WeixinShare wechat = WeixinShare.getInstance(activity.selfActivity);
                    // The builder only copies the absolute path.
                    String absPath = (new StringBuilder()).append(file.getAbsolutePath()).toString();
                    wechat.share(absPath, activity.intentExtras);
                }
            }
        }
    }
}
