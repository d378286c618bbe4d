package com.qd.smreader.bookread.text;

import com.qd.smreader.listen.ListenPanel;

/**
 * What the read-aloud controller tells the reader: playing started or stopped, other music is
 * playing, or the end of the text was read.
 */
final class ListenPanelHandler implements ListenPanel {
    private final TextViewerActivity activity;

    ListenPanelHandler(TextViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayStart() {
        activity.listening = true;
        activity.showListenNotification();
    }

    @Override
    public void onPlayStop() {
        activity.listening = false;
        activity.cancelListenNotification();
    }

    @Override
    public void onMusicActive() {
        activity.showDialog(457);
    }

    /** At the end of the text the next chapter follows when asked to. */
    @Override
    public void onReadEnd(boolean next) {
        activity.listening = false;
        activity.cancelListenNotification();
        if (next) {
            activity.jumpChapter(false, false, 1, true, false);
        }
    }

    @Override
    public void refresh() {
        activity.refreshMenuState();
    }

    @Override
    public void onChapterClick(boolean next) {
        activity.jumpChapter(!next, false, 1, next, false);
    }
}
