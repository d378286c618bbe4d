package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import com.qd.smreader.R;

/**
 * Messages for the reader's screen: while zooming the text (106 to 108) the menu, the note
 * popups and the search panel are closed; the others report how loading a chapter in place went.
 */
final class ZoomHandler extends Handler {
    private final TextViewerActivity activity;

    ZoomHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 106:
                activity.hideMenu();
                break;
            case 107:
                activity.dismissPopups();
                break;
            case 108:
                if (activity.searchPanel != null && activity.searchPanel.getVisibility() == View.VISIBLE) {
                    activity.hideSearchPanel();
                }
                break;
            case 1:
                // The chapter is on the device: it is opened in this reader.
                PageLoadResult result = (PageLoadResult) msg.obj;
                activity.openLoadedChapter(result.getLocalPath(), result.getAutoPlayBook());
                break;
            case 8:
                activity.showWaiting(false, 0);
                break;
            default:
                // Anything else means the chapter could not be loaded: the reader stays where it
                // was.
                activity.cancelChapterLoad(msg.what == 6 ? R.string.common_message_netConnectFail
                        : R.string.load_chapter_fail);
                break;
        }
    }
}
