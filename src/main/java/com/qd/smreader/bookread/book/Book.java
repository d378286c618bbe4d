package com.qd.smreader.bookread.book;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * A book of the online store: its ids, name, where its chapter list is, and how it came to the
 * reader. Books opened by an action are kept by id and by address for the screens that follow.
 */
public final class Book {
    private static final HashMap<String, Book> cache = new HashMap<>();

    private String bookId;
    private String name;
    private String siteId;
    private int siteFlag;
    private int bookType;
    private String chaptersUrl;
    private int chapterCount;
    private int chapterIndex;
    private int bookFrom;
    private String subscribeId;

    public static synchronized void cacheBook(String key, Book book) {
        if (key != null && book != null) {
            cache.put(key, book);
        }
    }

    /** The book kept under an id or address, or null. */
    public static synchronized Book getCachedBook(String key) {
        return key == null ? null : cache.get(key);
    }

    /**
     * Reads the "info" file an online book keeps next to its chapter files: key=value lines with
     * bookid, name, siteid, siteflag, chaptersurl and subscribeid. Returns null without the file.
     */
    public static Book parse(File info) {
        if (info == null || !info.isFile()) {
            return null;
        }
        Properties values = new Properties();
        InputStream in = null;
        try {
            in = new FileInputStream(info);
            values.load(in);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
        Book book = new Book();
        book.setBookId(values.getProperty("bookid"));
        book.setName(values.getProperty("name"));
        book.setSiteId(values.getProperty("siteid"));
        book.setChaptersUrl(values.getProperty("chaptersurl"));
        book.setSubscribeId(values.getProperty("subscribeid"));
        try {
            book.siteFlag = Integer.parseInt(values.getProperty("siteflag", "0"));
        } catch (NumberFormatException e) {
            book.siteFlag = 0;
        }
        return book;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public int getSiteFlag() {
        return siteFlag;
    }

    public int getBookType() {
        return bookType;
    }

    public String getChaptersUrl() {
        return chaptersUrl;
    }

    public void setChaptersUrl(String chaptersUrl) {
        this.chaptersUrl = chaptersUrl;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    /** 0 when the book was opened from an action of the store. */
    public void setBookFrom(int bookFrom) {
        this.bookFrom = bookFrom;
    }

    public String getSubscribeId() {
        return subscribeId;
    }

    public void setSubscribeId(String subscribeId) {
        this.subscribeId = subscribeId;
    }
}
