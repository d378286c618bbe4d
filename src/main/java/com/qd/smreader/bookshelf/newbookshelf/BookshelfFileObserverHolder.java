package com.qd.smreader.bookshelf.newbookshelf;

import com.qd.smreaderlib.util.storage.StoragePaths;

final class BookshelfFileObserverHolder {
    static final BookshelfFileObserver instance = new BookshelfFileObserver(StoragePaths.getRootPath(), '\u0000');
}
