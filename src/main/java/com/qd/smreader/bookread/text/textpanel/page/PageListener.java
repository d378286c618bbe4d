package com.qd.smreader.bookread.text.textpanel.page;

import com.qd.smreader.bookread.text.textpanel.CircularDeque;

import java.util.ArrayList;

/**
 * Keeps pages that left the page list so the builder can reuse them, and hands one reserved
 * page to the next build.
 */
public final class PageListener {
    private static final int MAX_POOL = 6;
    private CircularDeque<Page> pages;
    private final ArrayList<Page> pool = new ArrayList<>();
    private Page cachedPage;

    public void attach(CircularDeque<Page> pages) {
        this.pages = pages;
    }

    /** Empties the attached page list, keeping its pages for reuse. */
    public synchronized void clear() {
        if (pages != null) {
            if (pages.size() > 0) {
                while (pages.size() > 0) {
                    recycle(pages.pollFirst());
                }
            }
            for (int i = 0; i < pages.capacity(); i++) {
                Page page = pages.get(i);
                if (page != null) {
                    recycle(page);
                    pages.set(null, i);
                }
            }
        }
    }

    public synchronized void recycle(Page page) {
        if (page == null) {
            return;
        }
        page.recycle();
        if (pool.size() < MAX_POOL && !pool.contains(page)) {
            pool.add(page);
        }
    }

    /** Keeps the pool small. */
    public synchronized void trim() {
        while (pool.size() > MAX_POOL / 2) {
            pool.remove(pool.size() - 1);
        }
    }

    public synchronized void setCachedPage(Page page) {
        cachedPage = page;
    }

    /** The reserved page, or a pooled one, or null. */
    public synchronized Page takeCachedPage() {
        if (cachedPage != null) {
            Page page = cachedPage;
            cachedPage = null;
            return page;
        }
        if (!pool.isEmpty()) {
            return pool.remove(pool.size() - 1);
        }
        return null;
    }
}
