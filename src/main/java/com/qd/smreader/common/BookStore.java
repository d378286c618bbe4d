package com.qd.smreader.common;

import android.text.TextUtils;

import com.qd.smreader.bookread.book.Book;
import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionRegistry;

/**
 * The online books the screens share: the ones an action opened, kept by id and by address.
 */
public class BookStore {

    /**
     * The book kept under the id or address (Book.cacheBook); a catalogue address not seen yet
     * gives the book its parameters name (bookid, name, siteid), kept from then on. Else null.
     */
    public static Book getBook(String key) {
        Book book = Book.getCachedBook(key);
        if (book == null && key != null && key.indexOf('?') > 0) {
            ActionParams params = new ActionParams(key);
            NdActionRegistry.parseParams(params, key);
            String bookId = params.getParam("bookid");
            if (!TextUtils.isEmpty(bookId)) {
                book = new Book();
                book.setBookId(bookId);
                book.setName(params.getParam("name"));
                book.setSiteId(params.getParam("siteid"));
                book.setChaptersUrl(key);
                Book.cacheBook(key, book);
            }
        }
        return book;
    }
}
