/*
 * Performs one update check on its own thread. It reads favorites into a book-info map, a quoted
 * id list for the local chapter query and a cache-key list for the server. It then loads stored
 * records, asks the server for updates, and writes a record through
 * BookUpdateManager.saveUpdateRecord for each server entry that is new or newer. When run
 * completes it calls the callback on this same thread.
 */
package com.qd.smreader.zone;

import android.database.Cursor;
import android.text.TextUtils;

import com.qd.smreader.bookread.info.BookCoverCache;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

final class BookUpdateTask extends Thread {
    /**
     * Handed only to the comparator used for sorting.
     */
    final BookUpdateManager manager;
    /**
     * Fixed at null, so cacheKeys starts null and run always takes the branch that reads every
     * favorite.
     */
    private final String bookGroupIds = null;
    /**
     * May be null, in which case no completion notice is sent.
     */
    private final UpdateCallback callback;

    BookUpdateTask(BookUpdateManager updatemanager, UpdateCallback updatecallback) {
        super();
        this.manager = updatemanager;
        this.callback = updatecallback;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        String cacheKeys = this.bookGroupIds;
        HashMap<String, BookUpdateInfo> bookinfomap;
        String idList;
        // Turns an id list "a,b" into the quoted form "'a','b'" for the favorites query. Each id
        // is written as ",'id'", and deleteCharAt(0) removes the first comma.
        if (!TextUtils.isEmpty(cacheKeys)) {
            StringBuffer stringbuffer = new StringBuffer();
            String[] ids = this.bookGroupIds.split(",");
            for (int k = 0; k < ids.length; k++) {
                stringbuffer.append(",'");
                stringbuffer.append(ids[k]);
                stringbuffer.append("'");
            }
            stringbuffer.deleteCharAt(0);
            idList = stringbuffer.toString();
            FavoriteDatabase favoritedatabase = new FavoriteDatabase();
            bookinfomap = null;
            StringBuffer keyBuffer = null;
            try {
                // keyBuffer is created before the query, so in this branch cacheKeys becomes a
                // possibly empty string rather than null.
                keyBuffer = new StringBuffer();
                favoritedatabase.open();
                cursor = favoritedatabase.query(idList);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        bookinfomap = new HashMap<String, BookUpdateInfo>();
                        cursor.moveToFirst();
                        for (int j = 0; j < count; j++) {
                            String bookId = cursor.getString(11);
                            if (j > 0) {
                                keyBuffer.append(',');
                            }
                            keyBuffer.append(BookUpdateManager.buildCacheKey(bookId, cursor.getInt(16), cursor.getString(13), cursor.getString(8)));
                            String bookName = cursor.getString(14);
                            String formattedName = DisplayUtil.formatName(bookName);
                            bookinfomap.put(bookId, new BookUpdateInfo(bookId, formattedName, bookName));
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception exception) {
                Logger.logError(exception);
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e1) {
                    Logger.logError(e1);
                }
                favoritedatabase.close();
            }
            if (keyBuffer != null) {
                cacheKeys = keyBuffer.toString();
            }
        } else {
            // Reads all favorites in one pass, building the server cache keys and the quoted id
            // list for the chapter query together.
            FavoriteDatabase favoritedatabase = new FavoriteDatabase();
            StringBuffer stringbuffer = null;
            bookinfomap = null;
            StringBuffer keyBuffer = null;
            try {
                favoritedatabase.open();
                cursor = favoritedatabase.query(null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        bookinfomap = new HashMap<String, BookUpdateInfo>();
                        keyBuffer = new StringBuffer();
                        stringbuffer = new StringBuffer();
                        cursor.moveToFirst();
                        for (int l = 0; l < count; l++) {
                            String bookId = cursor.getString(11);
                            if (l > 0) {
                                keyBuffer.append(',');
                            }
                            keyBuffer.append(BookUpdateManager.buildCacheKey(bookId, cursor.getInt(16), cursor.getString(13), cursor.getString(8)));
                            // Same comma rule as the keys, giving "'a','b'".
                            if (l > 0) {
                                stringbuffer.append(",");
                            }
                            stringbuffer.append("'").append(bookId).append("'");
                            String bookName = cursor.getString(14);
                            String formattedName = DisplayUtil.formatName(bookName);
                            bookinfomap.put(bookId, new BookUpdateInfo(bookId, formattedName, bookName));
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception exception) {
                Logger.logError(exception);
            } finally {
                try {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e3) {
                    Logger.logError(e3);
                }
                favoritedatabase.close();
            }
            // Both lists stay null when there are no favorites or the query fails before the first
            // row. A null key list makes fetchChapterUpdates return null, which skips the merge.
            if (keyBuffer != null) {
                cacheKeys = keyBuffer.toString();
            }
            if (stringbuffer != null) {
                idList = stringbuffer.toString();
            } else {
                idList = null;
            }
        }
        // Local entries carry unread chapters (total minus read) in chapterNum, while server
        // entries carry the server's chapter count.
        ArrayList<BookUpdateInfo> updateList = BookUpdateManager.queryUpdateList(idList);
        ArrayList<BookUpdateInfo> latestList = BookUpdateManager.fetchChapterUpdates(cacheKeys);
        // Nothing is written unless the server returned at least one entry.
        if (latestList != null && latestList.size() > 0) {
            // A server entry is flagged as new only when its update time is at or after this
            // cutoff.
            long oldesttime = BookCoverCache.getCutoffTime();
            // With no stored records, every server entry gets a fresh record with a total of 0.
            // Name and href come from the favorites map, or are empty if the book is not found
            // there.
            if (updateList == null || updateList.size() <= 0) {
                BookUpdateInfo info = null;
                for (int i = 0; i < latestList.size(); i++) {
                    BookUpdateInfo latestbookinfo = latestList.get(i);
                    if (bookinfomap != null) {
                        info = bookinfomap.get(latestbookinfo.bookId);
                    }
                    BookUpdateManager.saveUpdateRecord(info == null ? "" : info.bookName, latestbookinfo.bookId, info == null ? "" : info.href, latestbookinfo.updateTime >= oldesttime, latestbookinfo.chapterNum, 0, latestbookinfo.updateTime, latestbookinfo.lastChapterName);
                }
            } else {
                // Both lists are sorted by bookId so one forward walk can pair them. For example,
                // local [a, c] against server [a, b, c] gives: a matches, b has no local record, c
                // matches.
                BookUpdateComparator comparator = new BookUpdateComparator(this.manager);
                Collections.sort(updateList, comparator);
                Collections.sort(latestList, comparator);
                int localIndex = 0;
                int latestCount = latestList.size();
                int localCount = updateList.size();
                for (int i = 0; i < latestCount; i++) {
                    BookUpdateInfo infoonline = latestList.get(i);
                    if (localIndex < localCount) {
                        BookUpdateInfo infolocal = updateList.get(localIndex);
                        int cmp = infolocal.bookId.compareTo(infoonline.bookId);
                        if (cmp == 0) {
                            // A record is written only when the server time is newer. Equal or
                            // older times leave the stored row alone.
                            if (infolocal.updateTime < infoonline.updateTime) {
                                int newChapters;
                                // A stored count of 0 gives 0 new chapters. Otherwise the
                                // difference is used, so server 25 against stored 20 gives 5.
                                if (infolocal.chapterNum == 0) {
                                    newChapters = 0;
                                } else {
                                    newChapters = infoonline.chapterNum - infolocal.chapterNum;
                                }
                                BookUpdateManager.saveUpdateRecord(infolocal.bookName, infolocal.bookId, infolocal.href, true, infoonline.chapterNum, newChapters, infoonline.updateTime, infoonline.lastChapterName);
                            }
                            // The local index moves on a match, and also when the local id sorts first.
                            localIndex++;
                        }
                        // The server id sorts first, so this book has no stored record. It is
                        // saved only if it is a favorite, and localIndex stays where it is.
                        if (cmp > 0) {
                            BookUpdateInfo favorite = bookinfomap.get(infoonline.bookId);
                            if (favorite != null) {
                                BookUpdateManager.saveUpdateRecord(favorite.bookName, favorite.bookId, favorite.href, infoonline.updateTime >= oldesttime, infoonline.chapterNum, 0, infoonline.updateTime, infoonline.lastChapterName);
                            }
                        }
                        // The local id sorts before the server id, so that local record has no
                        // server update. It is skipped and the same server entry is compared again.
                        if (cmp < 0) {
                            localIndex++;
                            i--;
                        }
                    } else {
                        // Stored records are used up, so each remaining server entry is treated
                        // like one with no stored record.
                        BookUpdateInfo favorite = bookinfomap.get(infoonline.bookId);
                        if (favorite != null) {
                            BookUpdateManager.saveUpdateRecord(favorite.bookName, favorite.bookId, favorite.href, infoonline.updateTime >= oldesttime, infoonline.chapterNum, 0, infoonline.updateTime, infoonline.lastChapterName);
                        }
                    }
                }
            }
        }
        // Called on this worker thread, so a callback that touches the UI must switch threads
        // itself.
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }

}
