/*
 * Caches per-book chapter counts and update times from the local chapter table, and provides the
 * static helpers that BookUpdateTask chains together. loadUpdateInfo refills both maps.
 * checkUpdate starts a BookUpdateTask thread, and that thread builds comma-separated keys with
 * buildCacheKey, reads stored rows with queryUpdateList, posts the keys to the push URL through
 * fetchChapterUpdates, and writes merged results with saveUpdateRecord. getUpdateTimes hands out
 * the live map, so callers see every later reload or removal.
 */
package com.qd.smreader.zone;

import android.database.Cursor;
import android.text.TextUtils;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.NdChapterUpdateData;
import com.qd.netprotocol.NdChapterUpdateData.ChapterInfo;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.data.ChapterDatabase;
import com.qd.smreader.bookread.data.ChapterRecord;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.DownloadRequest;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.http.ParamPair;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.IntParser;
import com.qd.smreader.zone.style.StyleFormManager;
import com.qd.smreaderlib.util.Logger;
import com.qd.smreaderlib.util.UrlEncoder;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public final class BookUpdateManager {
    /**
     * Book id to the value in chapter-table column 8, which queryUpdateList reads as the read
     * chapter count. Filled by loadUpdateInfo.
     */
    private HashMap<String, Integer> chapterNums = new HashMap();
    /**
     * Book id to the value in chapter-table column 4, the stored update time.
     */
    private HashMap<String, Long> updateTimes = new HashMap();

    /**
     * Returns the map itself, not a copy, so later loadUpdateInfo or removeBook calls show through
     * to the caller.
     */
    public final HashMap<String, Long> getUpdateTimes() {
        return this.updateTimes;
    }

    /**
     * Clears only the in-memory entries. The chapter database row is left as it was.
     */
    public final void removeBook(String bookId) {
        this.chapterNums.remove(bookId);
        this.updateTimes.remove(bookId);
    }

    /**
     * Reloads both maps from every row of the chapter table. Returns false when opening, querying
     * or reading throws. The maps are then left unchanged if the query failed, or partly filled if
     * reading failed midway.
     */
    public final boolean loadUpdateInfo() {
        boolean result = true;
        Cursor cursor = null;
        try {
            ChapterDatabase database = new ChapterDatabase(ApplicationInit.appContext);
            try {
                database.open();
                cursor = database.queryAll();
                // Clearing happens only after the query returns, so a failed query keeps the
                // previous values.
                this.chapterNums.clear();
                updateTimes.clear();
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        cursor.moveToFirst();
                        for (int i = 0; i < count; i++) {
                            // If a book id appears in several rows, the values from its last row
                            // win.
                            this.chapterNums.put(cursor.getString(1), Integer.valueOf(cursor.getInt(8)));
                            this.updateTimes.put(cursor.getString(1), Long.valueOf(cursor.getLong(4)));
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
                result = false;
            } finally {
                // The cursor and the database are closed whether or not reading failed.
                ChapterDatabase.closeCursor(cursor);
                database.close();
            }
        } catch (Exception e) {
            Logger.logError(e);
            result = false;
        }
        return result;
    }

    /**
     * Returns at once. The check runs on a new thread, and callback.onFinished is called from that
     * thread when run completes.
     */
    public final void checkUpdate(UpdateCallback callback) {
        new BookUpdateTask(this, callback).start();
    }

    /**
     * Returns 0 for a null or empty id, and for one not loaded, so a missing book looks the same
     * as a stored zero.
     */
    public final int getChapterNum(String s) {
        if (!TextUtils.isEmpty(s) && this.chapterNums.containsKey(s)) {
            return ((Integer) this.chapterNums.get(s)).intValue();
        }
        return 0;
    }

    /**
     * Builds one entry of the key list sent to the server, as bookId_length_bookName_encoded. The
     * encoded part is cacheurl with its first five characters dropped and its last extension
     * removed, then URL-encoded as UTF-8. For example, "file:/books/a.txt" becomes "/books/a"
     * before encoding. A null cacheurl, one of five characters or fewer, or an encoding failure
     * leaves that part empty, so the key ends in "_".
     */
    static String buildCacheKey(String bookId, int length, String bookName, String cacheurl) {
        String str = "";
        try {
            if (!TextUtils.isEmpty(cacheurl) && cacheurl.length() > 5) {
                String name = cacheurl.substring(5);
                int p = name.lastIndexOf(".");
                // p > 0 keeps a name that only starts with a dot, such as ".txt", whole.
                if (p > 0) {
                    name = name.substring(0, p);
                }
                str = UrlEncoder.encode(name, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logWarn(e);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(bookId)
         .append("_")
         .append(length)
         .append("_")
         .append(bookName)
         .append("_")
         .append(str);
        return sb.toString();
    }

    /**
     * Reads the stored records matching the given quoted id list and turns each row into a
     * BookUpdateInfo whose chapterNum is total minus read chapters. For example, 120 total and 100
     * read gives 20. Returns null, never an empty list, when no rows match or anything throws.
     */
    static ArrayList<BookUpdateInfo> queryUpdateList(String bookGroupIds) {
        ChapterDatabase database = new ChapterDatabase(ApplicationInit.appContext);
        Cursor cursor = null;
        ArrayList<BookUpdateInfo> arrayList = null;
        try {
            database.open();
            cursor = database.query(bookGroupIds);
            if (cursor != null) {
                int count = cursor.getCount();
                if (count > 0) {
                    arrayList = new ArrayList<BookUpdateInfo>();
                    cursor.moveToFirst();
                    for (int i = 0; i < count; i++) {
                        // Chapter-table columns used here: 1 book id, 4 update time, 2 name, 5
                        // cache url, 7 total count, 8 read count.
                        String bookid = cursor.getString(1);
                        long updateTime = cursor.getLong(4);
                        String bookname = cursor.getString(2);
                        String cacheurl = cursor.getString(5);
                        int totalNum = cursor.getInt(7);
                        int readNum = cursor.getInt(8);
                        arrayList.add(new BookUpdateInfo(bookid, updateTime, bookname, cacheurl, totalNum - readNum));
                        cursor.moveToNext();
                    }
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
            arrayList = null;
        } finally {
            ChapterDatabase.closeCursor(cursor);
            database.close();
        }
        return arrayList;
    }

    /**
     * Posts the key list as the "bookids" parameter to the zone push URL and maps each non-null
     * chapter entry of a successful reply to a BookUpdateInfo. Returns null when the key list or
     * URL is empty, the reply is empty or not successful, or the reply lists no chapters.
     */
    static ArrayList<BookUpdateInfo> fetchChapterUpdates(String bookGroupIds) {
        ArrayList<BookUpdateInfo> infoList = null;
        if (!TextUtils.isEmpty(bookGroupIds)) {
            String pushUrl = StyleFormManager.getZoneUrl("pandaandroidpushurl");
            if (!TextUtils.isEmpty(pushUrl)) {
                byte[] postData = null;
                try {
                    postData = ClientInfo.encodeParams(new ParamPair[]{new ParamPair("bookids", bookGroupIds)});
                } catch (Exception e) {
                    Logger.logWarn(e);
                }
                DownloadRequest updateRequest = DownloadManager.createRequest(HttpMethod.post);
                // If encoding the parameters failed, the POST is still sent, but with no body and
                // no common parameters.
                if (postData != null) {
                    updateRequest.setBody(postData);
                    updateRequest.setParams(ClientInfo.getCommonParams());
                }
                byte[] ret = updateRequest.fetchBytes(UrlBuilder.build(pushUrl));
                if (ret != null && ret.length > 0) {
                    NdChapterUpdateData formDoc = new NdChapterUpdateData(ret);
                    if (formDoc.resultState == BaseNdData.RESULT_SUCCSSED) {
                        ArrayList<ChapterInfo> list = formDoc.chapterInfoList;
                        if (list != null && !list.isEmpty()) {
                            infoList = new ArrayList<BookUpdateInfo>(list.size());
                            for (ChapterInfo info : list) {
                                if (info != null) {
                                    boolean isVip = info.isFull;
                                    // A missing or malformed chapter count falls back to the
                                    // default argument, 0.
                                    int chapterNum = IntParser.parseInt(info.chapterNum, 0);
                                    long updateTime = 0;
                                    try {
                                        // The server time is parsed in the device's default time
                                        // zone after '/' is replaced by '-', then stored in
                                        // seconds. Any failure, including a null time, leaves
                                        // updateTime at 0.
                                        updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(info.lastUpdateTime.replace('/', '-')).getTime() / 1000;
                                    } catch (Exception e2) {
                                        Logger.logWarn(e2);
                                    }
                                    BookUpdateInfo updateInfo = new BookUpdateInfo(info.bookID, updateTime, info.lastChapterName, isVip, chapterNum);
                                    // The server constructor has no slots for href and bookName,
                                    // so they are set afterwards.
                                    updateInfo.href = info.href;
                                    updateInfo.bookName = info.bookName;
                                    infoList.add(updateInfo);
                                }
                            }
                        }
                    }
                }
            }
        }
        return infoList;
    }

    /**
     * Builds the comma-separated cache-key list for all favorites, in the same form BookUpdateTask
     * sends. Returns null when there are no favorites or the query fails before the first row. If
     * a later row fails, the keys read up to that point are returned.
     */
    public static String getFavoriteBookIds() {
        String array = null;
        if (TextUtils.isEmpty(null)) {
            FavoriteDatabase favDatabase = new FavoriteDatabase();
            Cursor cursor = null;
            StringBuffer ids = null;
            try {
                favDatabase.open();
                cursor = favDatabase.query(null);
                if (cursor != null) {
                    int count = cursor.getCount();
                    if (count > 0) {
                        HashMap<String, BookUpdateInfo> hashMap = new HashMap<String, BookUpdateInfo>();
                        ids = new StringBuffer();
                        cursor.moveToFirst();
                        for (int i = 0; i < count; i++) {
                            String bookId = cursor.getString(11);
                            // A comma goes before every key except the first, so the list has no
                            // trailing separator.
                            if (i > 0) {
                                ids.append(',');
                            }
                            // Favorites columns passed here: 11 book id, 16 the length argument,
                            // 13 the name argument, 8 the cache url.
                            ids.append(buildCacheKey(bookId, cursor.getInt(16), cursor.getString(13), cursor.getString(8)));
                            String bookName = cursor.getString(14);
                            hashMap.put(bookId, new BookUpdateInfo(bookId, DisplayUtil.formatName(bookName), bookName));
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                try {
                    // Close errors are caught here so that the favorites database below is still
                    // closed.
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    Logger.logError(e);
                }
                favDatabase.close();
            }
            if (ids != null) {
                array = ids.toString();
            }
        }
        return array;
    }

    /**
     * Sends the same POST as fetchChapterUpdates but returns the raw reply unparsed. It does not
     * test groupIds for empty. b first holds the encoded body and is then overwritten by the
     * reply. Returns null when the push URL is empty.
     */
    public static byte[] fetchUpdateBytes(String groupIds) {
        byte[] b = null;
        String pushUrl = StyleFormManager.getZoneUrl("pandaandroidpushurl");
        if (!TextUtils.isEmpty(pushUrl)) {
            try {
                b = ClientInfo.encodeParams(new ParamPair[]{new ParamPair("bookids", groupIds)});
            } catch (Exception e) {
                Logger.logWarn(e);
            }
            DownloadRequest updateRequest = DownloadManager.createRequest(HttpMethod.post);
            if (b != null) {
                updateRequest.setBody(b);
                updateRequest.setParams(ClientInfo.getCommonParams());
            }
            b = updateRequest.fetchBytes(UrlBuilder.build(pushUrl));
        }
        return b;
    }

    /**
     * Inserts one ChapterRecord built from the arguments. A null or empty bookId writes nothing,
     * and insert errors are logged rather than thrown. BookUpdateTask passes the server chapter
     * count as chapterNum and the new-chapter difference, or 0, as totalNum.
     */
    static void saveUpdateRecord(String bookname, String bookId, String cacheurl, boolean isNew, int chapterNum, int totalNum, long updateTime, String lastChapterName) {
        if (!TextUtils.isEmpty(bookId)) {
            ChapterRecord record = new ChapterRecord(bookId, bookname, updateTime, cacheurl, isNew, chapterNum, totalNum, lastChapterName);
            ChapterDatabase database = new ChapterDatabase(ApplicationInit.appContext);
            try {
                database.open();
                database.insert(record);
            } catch (Exception e) {
                Logger.logError(e);
            } finally {
                database.close();
            }
        }
    }
}
