package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.util.DisplayUtil;

/**
 * What the text panel asks of the reader: the jump bars at either end of the text (1 and 5, and
 * their hiding -1 and -5), the menu (2, hidden with -2), links (9 and 111), closing popups (106,
 * 107), the note menu for a selection (108 to 110), the keyboard (113) and the search panel
 * (115).
 */
final class ToolControlHandler extends Handler {
    private final TextViewerActivity activity;

    ToolControlHandler(TextViewerActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.chapterDrawer != null) {
                    // the curl of a chapter turn has ended: the turn goes on with its parked state
                    activity.jumpChapter(false, false, 0, true, false);
                } else {
                    TextViewerActivity.showChapterJump(activity, 1);
                }
                break;
            case 5:
                if (activity.textDraw.getMode() == TextDraw.MODE_CURL_DONE) {
                    // the curl of a turn to the chapter before has ended: the turn goes on without it
                    activity.startLoadPreviousChapter(true, false, false, 0);
                } else {
                    TextViewerActivity.showChapterJump(activity, 0);
                }
                break;
            case -1:
                activity.hideEndJump();
                break;
            case -5:
                activity.hideHeadJump();
                break;
            case 2:
                activity.showMenu();
                break;
            case -2:
                activity.hideMenu();
                break;
            case -6:
                activity.hideListenSetting();
                break;
            case 9:
            case 111:
                if (msg.obj instanceof String) {
                    DisplayUtil.executeNdAction(activity, (String) msg.obj);
                }
                break;
            case 106:
            case 107:
                activity.dismissPopups();
                break;
            case 108:
                activity.hideMenu();
                break;
            case 109:
                activity.startNoteEdit(false);
                break;
            case 110:
                activity.startNoteEdit(true);
                break;
            case 113:
                TextViewerActivity.hideKeyboard(activity);
                break;
            case 115:
                activity.hideSearchPanel();
                break;
            default:
                break;
        }
    }
}
