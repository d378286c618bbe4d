package com.qd.smreader.bookread.text.textpanel.cache;

import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.page.PageText;
import com.qd.smreader.bookread.text.textpanel.source.ChapterSource;

/**
 * The last page a reader showed, kept so that reopening the book can draw it at once.
 */
public final class PageCacheContent {
    private String bookPath;
    private float footerHeight;
    private int chapterIndex;
    private boolean firstPage;
    private String titleText;
    private float titleHeight;
    private PageText pageText;
    private float progress;

    public void setContentSource(ChapterSource source) {
        bookPath = source == null || source.getCurrentChapter() == null ? null
                : source.getCurrentChapter().getBookPath();
    }

    public String getBookPath() {
        return bookPath == null ? "" : bookPath;
    }

    public void setFooterHeight(float footerHeight) {
        this.footerHeight = footerHeight;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleHeight(float titleHeight) {
        this.titleHeight = titleHeight;
    }

    public float getTitleHeight() {
        return titleHeight;
    }

    /** The page text; the reading progress shown with it is taken at the same time. */
    public void setPageText(PageText pageText) {
        this.pageText = pageText;
        this.progress = HeaderFooterPainter.getInstance().getPercent();
    }

    public PageText getPageText() {
        return pageText;
    }

    /** Only a chapter's first page carries the chapter title above its text. */
    public boolean hasHeaderInfo() {
        return firstPage && titleText != null;
    }

    public String getHeaderTitle() {
        return titleText;
    }

    public float getHeaderProgress() {
        return progress;
    }
}
