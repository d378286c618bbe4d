package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.bookread.text.textpanel.page.Page;

/**
 * Finishes a newly built page off the UI thread: it shows the chapter title only when it starts
 * a chapter.
 */
final class PagePostTask implements Runnable {
    private final TextDraw draw;
    private final Page page;

    PagePostTask(TextDraw draw, Page page) {
        this.draw = draw;
        this.page = page;
    }

    @Override
    public void run() {
        if (page != null && page.getTitleBlock() != null) {
            page.getTitleBlock().setShowTitle(page.isChapterStart());
            draw.postInvalidate();
        }
    }
}
