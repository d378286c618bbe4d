package com.qd.smreader.bookread.text.textpanel;

/**
 * What a chapter switch was asked with, kept while the page-turn animation to the new chapter
 * plays: automatic scrolling, automatic start, and the play-book state.
 */
public final class ChapterJumpState {
    private boolean autoScroll;
    private boolean autoInit;
    private int autoPlayBook;

    public boolean isAutoScroll() {
        return autoScroll;
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public boolean isAutoInit() {
        return autoInit;
    }

    public void setAutoInit(boolean autoInit) {
        this.autoInit = autoInit;
    }

    public int getAutoPlayBook() {
        return autoPlayBook;
    }

    public void setAutoPlayBook(int autoPlayBook) {
        this.autoPlayBook = autoPlayBook;
    }
}
