/*
 * Keeps one book catalog in memory and mirrors it to a file under a temp directory, keyed by book
 * id (the catalog's tag) and update id (its remark). Reads use the in-memory copy when both ids
 * match; otherwise they fall back to Java deserialization of that file. setCatalog replaces the
 * memory copy and writes it out at once. All instance methods are synchronized on the cache, so
 * the held catalog is not swapped while another call reads or writes it. I/O errors are printed
 * and give a null catalog rather than an exception.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;
import android.util.Log;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class CatalogCache {

    /**
     * The only catalog held; it is replaced whenever a different book or update id is requested.
     */
    private BookDetail catalog;

    /**
     * Returns null when either id is empty. A held catalog that matches both ids is returned as
     * is. Otherwise the file for the new ids is read, which gives null if that file is absent or
     * can't be read.
     */
    public synchronized final BookDetail getCatalog(String bookId, String updateId) {
        if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(updateId)) {
            if (catalog == null) {
                catalog = readFromFile(bookId, updateId);
            } else {
                if (bookId.equals(catalog.getTag()) && updateId.equals(catalog.getRemark())) {
                    return catalog;
                }
                // The old chapter list is cleared in place, so any caller still holding the
                // previous catalog object sees it emptied.
                if (catalog.chapters != null) {
                    catalog.chapters.clear();
                }
                catalog = readFromFile(bookId, updateId);
            }
            return catalog;
        }
        return null;
    }

    /** The catalog held in memory when it is the book's (the one last loaded for it), else null. */
    public synchronized final BookDetail getCatalog(String bookId) {
        return catalog != null && bookId != null && bookId.equals(catalog.getTag()) ? catalog : null;
    }

    public synchronized final void setCatalog(BookDetail data) {
        catalog = data;
        // Every set writes to disk; a catalog with an empty tag or remark stays in memory only.
        saveCatalog();
    }

    private synchronized final void saveCatalog() {
        if (catalog != null) {
            String bookId = catalog.getTag();
            String updateId = catalog.getRemark();
            if (!TextUtils.isEmpty(bookId) && !TextUtils.isEmpty(updateId)) {
                writeToFile(bookId, updateId, catalog);
            }
        }
    }

    /**
     * The path is the temp directory, then the book id as given, then the update id passed through
     * encodeFileName, then .dat. Only the update id is encoded.
     */
    private final static String cachePath(String bookId, String updateId) {
        return new StringBuffer(StoragePaths.getTempPath("/temp/CatalogCache1/", 0x1400000L)).append(bookId).append(
                DisplayUtil.encodeFileName(updateId)).append(".dat").toString();
    }

    private synchronized final void writeToFile(String bookId, String updateId, BookDetail book) {
        long start = System.currentTimeMillis();
        String path = cachePath(bookId, updateId);
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            // Overwrites any earlier file for the same ids; writeObject needs BookDetail and
            // everything it holds to be Serializable.
            fos = new FileOutputStream(new File(path));
            oos = new ObjectOutputStream(fos);

            oos.writeObject(book);
            oos.flush();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            long end = System.currentTimeMillis();
            // Elapsed milliseconds are logged at error level after every write, whether or not it
            // succeeded.
            Log.e("TIME", "#### saveCatalog spend time = " + (end - start));
        }
    }

    private synchronized final BookDetail readFromFile(String bookId, String updateId) {
        long start = System.currentTimeMillis();
        String path = cachePath(bookId, updateId);
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        BookDetail book = null;

        try {
            fis = new FileInputStream(new File(path));
            ois = new ObjectInputStream(fis);

            // A corrupt file or class mismatch throws here; the exception is caught below and book
            // stays null.
            book = (BookDetail) ois.readObject();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            long end = System.currentTimeMillis();
            Log.e("TIME", "#### loadCatalog spend time = " + (end - start));
        }
        return book;
    }

}
