package com.qd.smreader.listen;

/**
 * What the read-aloud controller tells the screen it runs on: reading started or stopped, other
 * music plays, the end of the text was read (and whether to go on), and that its state changed.
 */
public interface ListenPanel {
    void onPlayStart();

    void onPlayStop();

    void onMusicActive();

    void onReadEnd(boolean next);

    void refresh();
}
