/*
 * Static helpers shared by download requests. They act on the ProgressNotifier singleton to
 * cancel, clear, close and configure logging for sessions, and they copy a session's response
 * cookies into the WebView cookie store. They also hand out one lazily built XML DocumentBuilder
 * and a Looper from a background thread started when the class loads.
 */
package com.qd.smreader.download;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.nd.net.download.ProgressNotifier;
import com.qd.smreaderlib.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

public class DownloadFactory
{

    public static void resetSession(int i)
    {
        // Cancels only session i, but clear and the wait-time reset then act on the whole shared
        // notifier, not just that session.
        ProgressNotifier.getInstance().cancel(i, null);
        ProgressNotifier.getInstance().clear();
        ProgressNotifier.getInstance().setWaitTime(0L);
    }

    public static Looper getLooper()
    {
        // Falls back to the main looper when looper is null.
        return looper!= null ? looper: Looper.getMainLooper();
    }

    static DocumentBuilder getDocumentBuilder()
    {
        // Double-checked locking on the class object. The field is volatile, so a builder
        // published by one thread is seen whole by others. If creation fails, the error is logged,
        // null is returned, and the next call tries again.
        if (documentBuilder == null)
            synchronized (com.qd.smreader.download.DownloadFactory.class)
            {
                if (documentBuilder == null)
                    try
                    {
                        documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    }
                    catch (Exception exception)
                    {
                        Logger.error(exception);
                    }
            }
        return documentBuilder;
    }

    public static void setLogEnabled(boolean flag)
    {
        // Stores the flag and passes it to the notifier so both stay in step.
        logEnabled = flag;
        ProgressNotifier.getInstance().setLogEnabled(logEnabled);
    }

    private static HashMap getHeaders(int i)
    {
        // Copies the headers into a new map. A null or empty map, or any exception, gives an empty
        // map, never null.
        HashMap hashmap = new HashMap();
        try
        {
            Map map = ProgressNotifier.getInstance().getResponseHeaders(i);
            if (map != null && !map.isEmpty())
                hashmap.putAll(map);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return hashmap;
    }

    // Copies the session's Set-Cookie response headers into the WebView cookie store for the given url.
    public static void syncCookies(Context context, String s, int i)
    {
        // Without a url there is nothing to attach cookies to, so a null or empty s returns before
        // any cookie manager is created.
        if (TextUtils.isEmpty(s))
            return;

        // Syncing both before and after the setCookie calls lets the sync manager write the newly
        // set cookies to storage once the loop ends.
        CookieSyncManager cookiesyncmanager = CookieSyncManager.createInstance(context);
        cookiesyncmanager.sync();
        CookieManager cookiemanager = CookieManager.getInstance();
        cookiemanager.setAcceptCookie(true);
        HashMap hashmap = getHeaders(i);
        if (hashmap != null && !hashmap.isEmpty())
        {
            java.util.Map.Entry entry;
            String s1;
            for (Iterator iterator = hashmap.entrySet().iterator(); iterator.hasNext(); )
            {
                entry = (java.util.Map.Entry)iterator.next();
                s1 = (String)entry.getKey();
                // Header names are matched case-insensitively, so Set-Cookie and set-cookie both
                // count. Each non-null value in the list becomes one setCookie call; for example,
                // two values give two calls for url s.
                if (TextUtils.isEmpty(s1) || !s1.equalsIgnoreCase("set-cookie"))
                    continue;
                List list = (List)entry.getValue();
                if (list == null || list.isEmpty())
                    continue;
                Iterator iterator1 = list.iterator();
                while (iterator1.hasNext()) 
                {
                    Object obj = iterator1.next();
                    if (obj != null)
                        cookiemanager.setCookie(s, obj.toString());
                }
            }

        }
        cookiesyncmanager.sync();
    }

    public static void closeSession(int i)
    {
        ProgressNotifier.getInstance().closeSession(i);
    }

    private static volatile DocumentBuilder documentBuilder = null;
    private static boolean logEnabled;

    /**
     * Starts the named HandlerThread when the class loads. HandlerThread.getLooper waits until the
     * thread's looper exists, so looper is ready before any caller of getLooper needs it.
     */
    static 
    {
        logEnabled = false;
        HandlerThread handlerthread = new HandlerThread("download_factory");
        handlerthread.start();
        looper = handlerthread.getLooper();
    }

    private static Looper looper;

}
