package com.qd.smreader.bookread.text.textpanel.page;

/**
 * Whether a page shows the chapter title above its text; only pages that start a chapter do.
 */
public final class TitleBlock {
    private boolean showTitle;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
