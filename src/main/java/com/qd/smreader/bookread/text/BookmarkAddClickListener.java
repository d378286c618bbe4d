/*
 * Toggles a bookmark on the page shown when its menu item is clicked: if the activity reports a
 * bookmark it deletes it, otherwise it adds one through addPageBookmark. After a successful change
 * outside web mode, it sets the current page's bookmarked flag and redraws the text view so the
 * page marker matches. addPageBookmark is static and takes the activity, so it is usable without a
 * listener instance.
 */
package com.qd.smreader.bookread.text;

import android.view.View;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastUtil;

final class BookmarkAddClickListener implements View.OnClickListener {
    final TextViewerActivity activity;
    
    BookmarkAddClickListener(TextViewerActivity activity) {
        this.activity = activity;
    }
    
    public final void onClick(View v) {
        StatisticsHelper.recordEvent(activity, 20001, "\u6587\u672c\u9605\u8bfb_\u4e66\u7b7e");
        
        // The menu is dismissed before the toggle, whether or not the bookmark change then
        // succeeds.
        if (activity.popMenu != null) {
            activity.popMenu.dismiss();
        }
        
        if (activity.hasBookmark()) {
            // The toast and the switch back to the "add" menu state happen only on a successful
            // delete; a failed delete changes nothing on screen.
            if (activity.deleteBookmark()) {
                ToastUtil.show(R.string.textBrowser_label_deleteSuccess, Toast.LENGTH_SHORT);
                activity.popMenu.showAddBookmark();
                if (activity.textDraw != null && !activity.settings.isWebMode()) {
                    activity.textDraw.getCurrentPage().setBookmarked(false);
                    activity.textDraw.invalidate();
                }
            }
        }
        else {
            StatisticsHelper.recordEvent(activity, 70010, "\u9605\u8bfb\u2014\u83dc\u5355\u2014\u6dfb\u52a0\u4e66\u7b7e");
            
            // The menu is closed only when the add succeeds.
            if (addPageBookmark(activity)) {
                if (activity.textDraw != null && !activity.settings.isWebMode()) {
                    activity.textDraw.getCurrentPage().setBookmarked(true);
                    activity.textDraw.invalidate();
                }
                
                activity.popMenu.close();
            }
        }
    }

    /**
     * Adds a bookmark at the page shown with its first text and reading percent, as pulling the
     * page down does too.
     */
    static boolean addPageBookmark(TextViewerActivity activity) {
        String s = null;
        // Mode 0 and any unknown mode take the text at the page start, and mode 1 takes the first
        // line's preview. The anchor and offset below test for mode 0 only, so an unknown mode
        // reads its text like mode 0 but its anchor and offset like mode 1.
        int readMode = activity.settings.getReadMode();
        
        switch (readMode) {
            case 0:
            default:
                s = activity.textDraw.getPageStartText();
                break;
            case 1:
                s = activity.textDraw.getFirstLinePreview();
                break;
        }
        // Stored on the activity as a side effect, narrowed from long to int.
        activity.bookmarkPosition = (int)activity.textDraw.getCurrentCharPosition();
        // The text must be non-null here. It is trimmed and each newline becomes a space, so " \n
        // Ch 1\nIt" becomes "Ch 1 It".
        s = s.trim().replace('\n', ' ');
        long anchor;
        if (activity.settings.getReadMode() == 0) {
            anchor = activity.textDraw.getPageStartCharOffset();
        }
        else {
            anchor = activity.textDraw.getFirstChar();
        }
        float percent = activity.textDraw.getReadProgress();
        int offset;
        if (activity.settings.getReadMode() == 0) {
            offset = activity.textDraw.getCurrentPageStartPos();
        }
        else {
            offset = activity.textDraw.getFirstLineOffset();
        }
        return activity.addBookmark(s, anchor, percent, offset);
    }
}
