/*
 * Static helpers for the search screen: keyword suggestions read from SearchDatabase, conversion
 * of words into typed SearchItem lists with optional blank padding, and launching SearchActivity.
 * Each database helper opens its own SearchDatabase, closes it in finally, and logs rather than
 * throws on failure.
 */
package com.qd.smreader.zone.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.ActivityLauncher;
import com.qd.smreader.BaseActivity;
import com.qd.smreader.zone.SearchActivity;
import com.qd.smreaderlib.util.Logger;

import java.util.ArrayList;

public final class SearchHelper
{
    /**
     * Opens the search database and runs its warm-up step; any failure is only logged.
     */
    public static void warmUp()
    {
        SearchDatabase searchDatabase = null;
        try
        {
            searchDatabase = new SearchDatabase();
            searchDatabase.open();
            searchDatabase.warmUp();
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (searchDatabase != null)
            {
                searchDatabase.close();
            }
        }
    }

    /**
     * Returns the words queryWords finds for the keyword, or null when opening or querying fails.
     */
    public static String[] suggestWords(String keyword)
    {
        String[] suggestWords = null;

        SearchDatabase searchDatabase = null;
        try
        {
            searchDatabase = new SearchDatabase();
            searchDatabase.open();

            suggestWords = searchDatabase.queryWords(keyword);
        }
        catch (Exception e)
        {
            Logger.error(e);
        }
        finally
        {
            if (searchDatabase != null)
            {
                searchDatabase.close();
            }
        }

        return suggestWords;
    }

    /**
     * Wraps each word in a SearchItem of the given type, keeping the array order. Returns null,
     * not an empty list, for a null or empty array.
     */
    public static ArrayList<SearchItem> buildItems(int type, String[] words)
    {
        ArrayList<SearchItem> items = null;
        if (words != null && words.length > 0)
        {
            int size = words.length;
            items = new ArrayList<SearchItem>(size);
            for (int i = 0; i < size; i++)
            {
                items.add(new SearchItem(type, words[i]));
            }
        }

        return items;
    }

    /**
     * Pads only when the list is null or empty; it then receives minSize blank type 0 items, e.g.
     * minSize 3 gives three empty rows. A non-empty list is returned as is, whatever its size. The
     * passed list itself is modified, not copied.
     */
    public static ArrayList<SearchItem> padItems(ArrayList<SearchItem> items, int minSize)
    {
        ArrayList<SearchItem> paddedItems = items;
        if (paddedItems == null)
        {
            paddedItems = new ArrayList<SearchItem>();
        }

        if (paddedItems.size() == 0 && paddedItems.size() < minSize)
        {
            int count = minSize - paddedItems.size();
            for (int i = 0; i < count; i++)
            {
                paddedItems.add(new SearchItem(0, ""));
            }
        }

        return paddedItems;
    }

    public static void openSearch(Activity activity, Bundle extras)
    {
        if (activity != null)
        {
            // A null activity does nothing. Inside the ShuCheng activity group the launch goes
            // through ActivityLauncher with FLAG_ACTIVITY_NEW_TASK; otherwise a plain intent
            // carrying the extras is started from the activity.
            boolean inShuChengActivityGroup = false;
            if (activity instanceof BaseActivity)
            {
                inShuChengActivityGroup = ((BaseActivity) activity).isInShuChengActivityGroup();
            }

            if (inShuChengActivityGroup)
            {
                ActivityLauncher.start(activity, SearchActivity.class, extras, Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            else
            {
                final Intent intent = new Intent(activity, SearchActivity.class);
                if (extras != null)
                {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
            }
        }
    }
}
