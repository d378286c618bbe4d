/*
 * Keeps a SQLite table that maps a download url to a gift href, in a private database opened
 * through the given Context. open must succeed before the other methods act: while database is
 * null, saveGift and deleteGift return false and findGiftHref returns null. Rows are matched by
 * exact DownloadUrl, and each successful save calls DisplayUtil.notifyChanged with the same
 * context.
 */
package com.qd.smreader.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

public final class GiftDatabase
{

    public GiftDatabase(Context context1)
    {
        database = null;
        context = context1;
    }

    public final synchronized boolean open()
    {
        // Creates the file and table only when they are missing, so calling this again is
        // harmless. On failure it logs and returns false; if only the CREATE step fails, database
        // is already assigned.
        boolean flag = false;
        try
        {
            database = context.openOrCreateDatabase("DownloadGiftDB", Context.MODE_PRIVATE, null);
            database.execSQL("CREATE TABLE IF NOT EXISTS DownloadGift (DownloadUrl VARCHAR, GiftHref VARCHAR);");
            flag = true;
        }
        catch (Exception exception)
        {
            Logger.error(exception);
        }
        return flag;
    }

    // Inserts the gift href for the url, or updates it when the url is already stored.
    public final boolean saveGift(String s, String s1)
    {
        if (database == null)
            return false;
        Cursor cursor = null;
        try
        {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put("DownloadUrl", s);
            contentvalues.put("GiftHref", s1);
            if (contentvalues.size() > 0)
            {
                // The count query always returns one row. A count of 2, for example, makes the
                // update rewrite both rows, while 0 inserts one new row.
                cursor = database.rawQuery("select count(DownloadUrl) from DownloadGift Where DownloadUrl = ?;", new String[] {
                    s
                });
                if (cursor != null && cursor.getCount() > 0)
                {
                    cursor.moveToFirst();
                    if (cursor.getInt(0) > 0)
                        database.update("DownloadGift", contentvalues, "DownloadUrl=?", new String[] {
                            s
                        });
                    else
                        database.insert("DownloadGift", null, contentvalues);
                }
            }
        }
        catch (Exception exception)
        {
            // A failed write returns false here, which skips the change notice.
            Logger.error(exception);
            return false;
        }
        finally
        {
            // Closes the cursor on the success path and the error path alike.
            closeCursor(cursor);
        }
        DisplayUtil.notifyChanged(context);
        return true;
    }

    public final String findGiftHref(String s)
    {
        // Returns null when no database is open, an empty string when no row matches or the query
        // fails, and otherwise the GiftHref of the first matching row.
        if (database == null)
            return null;
        String s1 = "";
        Cursor cursor = null;
        try
        {
            cursor = database.rawQuery("select * from DownloadGift where DownloadUrl = ?;", new String[] {
                s
            });
            if (cursor != null && cursor.getCount() > 0)
            {
                cursor.moveToFirst();
                // Column 1 is GiftHref, because select * returns columns in table order:
                // DownloadUrl, then GiftHref.
                s1 = cursor.getString(1);
            }
        }
        catch (Exception exception)
        {
            Logger.error(exception);
        }
        finally
        {
            closeCursor(cursor);
        }
        return s1;
    }

    public final boolean deleteGift(String s)
    {
        // Deletes every row with this url and returns true even when none matched. It returns
        // false when no database is open or when the statement throws; that exception is dropped
        // without logging.
        boolean flag = false;
        if (database != null)
        {
            try
            {
                database.execSQL("Delete FROM DownloadGift where DownloadUrl = ?;", new String[] {
                    s
                });
                flag = true;
            }
            catch (Exception exception)
            {
            }
        }
        return flag;
    }

    public final void close()
    {
        // Does nothing when open never assigned a database or it is already closed. Close errors
        // are logged.
        if (database != null && database.isOpen())
            try
            {
                database.close();
            }
            catch (Exception exception)
            {
                Logger.error(exception);
            }
    }

    private static void closeCursor(Cursor cursor)
    {
        // Skips null or already closed cursors; a failed close is logged as a warning, not thrown.
        if (cursor != null && !cursor.isClosed())
            try
            {
                cursor.close();
            }
            catch (Exception exception)
            {
                Logger.warn(exception);
            }
    }

    public SQLiteDatabase database;
    Context context;
}
