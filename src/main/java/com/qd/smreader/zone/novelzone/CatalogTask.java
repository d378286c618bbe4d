/*
 * Carries the book id, catalogue flag, URL and callback of one catalogue refresh. When run on a
 * worker thread, it passes them to the owning ChapterCatalog's loadCatalogCached, which downloads
 * and merges the index there.
 */
package com.qd.smreader.zone.novelzone;

final class CatalogTask implements Runnable {

    private final String bookId;
    private final String catalogId;
    private final String url;
    private final ChaptersCallback callback;
    final ChapterCatalog owner;

    CatalogTask(ChapterCatalog owner, String bookId, String catalogId, String url, ChaptersCallback callback) {
        super();
        this.owner = owner;
        this.bookId = bookId;
        this.catalogId = catalogId;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        owner.loadCatalogCached(bookId, catalogId, url, callback);

    }

}
