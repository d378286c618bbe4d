package com.qd.smreader.listen;

/**
 * What the read-aloud controller tells the screen it runs on: reading started or stopped, other
 * music plays, the end of the text was read (and whether to go on), that its state changed, and
 * that another chapter was asked for.
 */
public interface ListenPanel {
    void onPlayStart();

    void onPlayStop();

    void onMusicActive();

    void onReadEnd(boolean next);

    void refresh();

    /** The listener asked for the previous or next chapter; reading goes on there. */
    void onChapterClick(boolean next);
}
