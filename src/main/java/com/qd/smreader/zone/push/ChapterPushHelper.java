/*
 * Schedules a repeating wake-up broadcast for chapter pushes, registers a connectivity receiver,
 * and offers small lookups over the stored chapter records. schedulePush takes its period from
 * getChapterPushInterval and sets the alarm only when no matching PendingIntent exists yet. It
 * also registers the shared static receiver that cancelPush later unregisters and clears. Every
 * database helper opens its own ChapterDatabase, runs one query and closes it in finally; any
 * exception is logged and yields a null or false result.
 */
package com.qd.smreader.zone.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.qd.smreader.AppConfig;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.data.ChapterRecord;
import com.qd.smreader.bookread.data.ChapterDatabase;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.notification.NotificationConfig;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

/**
 * 描述: 实现章节推送
 */

public final class ChapterPushHelper
{
    /**
     * Created lazily by schedulePush and reset to null by cancelPush, which skips unregistering
     * while it is null.
     */
    private static ConnectivityChangeBroadcastReceiver pushReceiver;

    /**
     * Returns the push period in milliseconds: 3600 seconds by default, or the configured push
     * interval (treated as seconds) when push is enabled. For example, the default gives 3600 *
     * 1000 = 3,600,000 ms.
     */
    public static long getChapterPushInterval()
    {
        // 默认一个小时
        long intervalInSeconds = 60 * 60;

        if (NotificationConfig.getInstance().isPushEnabled())
        {
            intervalInSeconds = (long) NotificationConfig.getInstance().getPushInterval();
        }

        return intervalInSeconds * 1000;
    }

    public static void schedulePush()
    {
        // When push is disabled in the app config, any existing alarm and receiver are left
        // untouched.
        if (AppConfig.getInstance().isChapterPushDisabled())
        {
            return;
        }

        long interval = getChapterPushInterval();
        // Off Wi-Fi the period is doubled by the shift, e.g. 3,600,000 ms becomes 7,200,000 ms.
        if (!DownloadManager.isWifiConnected())
        {
            interval <<= 1;
        }
        {
            Intent intent = new Intent("com.qd.smreader.zone.chapter.push.ChapterPush");
            // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is
            // set only when none is pending. Later calls keep the existing alarm and its original
            // period even if the interval has since changed.
            PendingIntent searchPendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_NO_CREATE);
            if (searchPendingIntent == null)
            {
                searchPendingIntent = PendingIntent.getBroadcast(ApplicationInit.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                AlarmManager alarmManager = (AlarmManager) ApplicationInit.appContext.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP wakes the device; the first broadcast fires one interval from now and
                // then repeats every interval.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval,
                        searchPendingIntent);
            }

            try
            {
                // The same receiver instance is reused across calls; a registration failure is
                // only logged, and the alarm set above still stands.
                if (pushReceiver == null)
                {
                    pushReceiver = new ConnectivityChangeBroadcastReceiver();
                }

                IntentFilter filter = new IntentFilter();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                ApplicationInit.appContext.registerReceiver(pushReceiver, filter);
            }
            catch (Exception e)
            {
                Logger.warn(e);
            }
        }
    }

    /**
     * Unregisters the connectivity receiver and drops the reference so the next schedulePush
     * creates a new one. An unregister failure, such as for a receiver that was never registered,
     * is logged and the field is still cleared.
     */
    public static void cancelPush()
    {
        if (pushReceiver != null)
        {
            try
            {
                ApplicationInit.appContext.unregisterReceiver(pushReceiver);
            }
            catch (Exception e)
            {
                Logger.warn(e);
            }
            pushReceiver = null;
        }
    }

    /**
     * Returns whatever findRecord gives for the book; a null or empty bookId returns null without
     * opening the database, and a failure also yields null.
     */
    public static ChapterRecord findChapter(String bookId)
    {
        ChapterRecord record = null;
        if (!TextUtils.isEmpty(bookId))
        {
            ChapterDatabase chapterDB = null;
            try
            {
                chapterDB = new ChapterDatabase(ApplicationInit.appContext);
                chapterDB.open();
                record = chapterDB.findRecord(bookId);
            }
            catch (Exception e)
            {
                Logger.error(e);
            }
            finally
            {
                if (chapterDB != null)
                {
                    chapterDB.close();
                }
            }
        }

        return record;
    }

    /**
     * Reads every row from queryAll into a list sized to the row count. Returns null, not an empty
     * list, when the cursor is null or has no rows, or when opening or querying fails, so callers
     * must null-check.
     */
    public static ArrayList<ChapterRecord> listChapters()
    {
        ArrayList<ChapterRecord> records = null;
        ChapterDatabase chapterDB = null;
        Cursor cursor = null;
        try
        {
            chapterDB = new ChapterDatabase(ApplicationInit.appContext);
            chapterDB.open();

            cursor = chapterDB.queryAll();
            if (cursor != null)
            {
                int count = cursor.getCount();
                if (count > 0)
                {
                    records = new ArrayList<ChapterRecord>(count);
                    // moveToFirst is needed because a fresh cursor starts before the first row.
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast())
                    {
                        records.add(ChapterDatabase.fromCursor(cursor));
                        cursor.moveToNext();
                    }
                }
            }
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (chapterDB != null)
            {
                // The cursor is closed before the database that produced it.
                ChapterDatabase.closeCursor(cursor);
                chapterDB.close();
            }
        }

        return records;
    }

    /**
     * True only when count() reports at least one row; a failure counts as false.
     */
    public static boolean hasChapters()
    {
        boolean hasChapters = false;
        ChapterDatabase chapterDB = null;
        try
        {
            chapterDB = new ChapterDatabase(ApplicationInit.appContext);
            chapterDB.open();

            hasChapters = chapterDB.count() > 0;
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (chapterDB != null)
            {
                chapterDB.close();
            }
        }

        return hasChapters;
    }

    /**
     * Checks one chapter of one book; a failure to open or query reports false, the same as not
     * saved.
     */
    public static boolean isChapterSaved(String bookId, int chapterId)
    {
        boolean saved = false;
        ChapterDatabase chapterDB = null;
        try
        {
            chapterDB = new ChapterDatabase(ApplicationInit.appContext);
            chapterDB.open();
            saved = chapterDB.containsChapter(bookId, chapterId);
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (chapterDB != null)
            {
                chapterDB.close();
            }
        }

        return saved;
    }

    /**
     * Same pattern as isChapterSaved, but matches a whole record through containsRecord.
     */
    public static boolean isRecordSaved(ChapterRecord record)
    {
        boolean saved = false;
        ChapterDatabase chapterDB = null;
        try
        {
            chapterDB = new ChapterDatabase(ApplicationInit.appContext);
            chapterDB.open();

            saved = chapterDB.containsRecord(record);
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (chapterDB != null)
            {
                chapterDB.close();
            }
        }
        return saved;
    }
}
