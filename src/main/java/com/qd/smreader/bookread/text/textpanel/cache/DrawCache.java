package com.qd.smreader.bookread.text.textpanel.cache;

/**
 * The cached drawing state of the book being opened: its last page and that page's text height.
 */
public final class DrawCache {
    private final PageCacheEntry entry;

    DrawCache(PageCacheEntry entry) {
        this.entry = entry;
    }

    public boolean isValid() {
        return entry != null && entry.isValid();
    }

    public PageCacheContent getPageInfo() {
        return entry.getPageCache();
    }

    public DrawCache getDrawConfig() {
        return this;
    }

    /** The height the cached page's text took, the footer excluded. */
    public float getTextHeight() {
        return entry.getPageCache().getTitleHeight();
    }
}
