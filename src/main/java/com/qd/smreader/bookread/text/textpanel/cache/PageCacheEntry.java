package com.qd.smreader.bookread.text.textpanel.cache;

import android.text.TextUtils;

import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;

/**
 * A cached page and what it belongs to: book, chapter key and tag, the layout style it was drawn
 * with, and the address an online book came from.
 */
public final class PageCacheEntry {
    private final String bookId;
    private final String cacheKey;
    private final String cacheTag;
    private final String styleKey;
    private final String url;
    private PageCacheContent content;

    public PageCacheEntry(String bookId, String cacheKey, String cacheTag, String styleKey, String url) {
        this.bookId = bookId;
        this.cacheKey = cacheKey;
        this.cacheTag = cacheTag;
        this.styleKey = styleKey;
        this.url = url;
    }

    public void setContent(PageCacheContent content) {
        this.content = content;
    }

    public PageCacheContent getPageCache() {
        return content;
    }

    final String getKey() {
        return bookId + "|" + cacheKey + "|" + cacheTag;
    }

    final boolean matches(String path, int chapterIndex) {
        return content != null && (TextUtils.equals(path, cacheKey) || TextUtils.equals(path, content.getBookPath())
                || TextUtils.equals(path, url)) && content.getChapterIndex() == chapterIndex;
    }

    /** A cached page is only usable while the layout style is unchanged. */
    public boolean isValid() {
        return content != null && content.getPageText() != null
                && TextUtils.equals(styleKey, HeaderFooterPainter.getInstance().getStyleKey());
    }
}
