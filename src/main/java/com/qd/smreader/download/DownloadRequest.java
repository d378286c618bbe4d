/*
 * Base class for download requests. It holds per-request settings (timeouts, params, body and an
 * attempt count) and builds the listeners that turn ProgressNotifier session events into
 * DownloadCallback calls. Subclasses implement the abstract fetch, send and upload methods. Each
 * listener keeps this request as its owner, so the completion, cancel and error paths can reset
 * the attempt count.
 */
package com.qd.smreader.download;

import android.content.Context;

import com.nd.net.download.OnCompleteListener;
import com.nd.net.download.OnConnectListener;
import com.nd.net.download.OnDataListener;
import com.nd.net.download.OnErrorListener;
import com.nd.net.download.OnStatusListener;
import com.nd.net.download.ProgressNotifier;
import com.nd.net.http.DataBuffer;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreaderlib.util.Logger;

import java.io.InputStream;
import java.util.HashMap;

import org.w3c.dom.Document;

public abstract class DownloadRequest extends DownloadManager
{

    /**
     * Both timeouts start at 30000. params and body stay null until their setters run, so their
     * getters can return null.
     */
    protected DownloadRequest()
    {
        connectTimeout = 30000;
        readTimeout = 30000;
        params = null;
        body = null;
        attempts = 0;
    }

    /**
     * Parses with the shared builder. A null stream returns null at once. A parse failure, or a
     * null builder (which throws a NullPointerException caught here), is logged and also gives
     * null.
     */
    protected static Document parseXml(InputStream inputstream)
    {
        if (inputstream == null)
            return null;
        try
        {
            return DownloadFactory.getDocumentBuilder().parse(inputstream);
        }
        catch (Exception exception)
        {
            Logger.error(exception);
            return null;
        }
    }

    // Busy-waits while the result code is -90.
    protected static void waitForResult(ResultMessage resultmessage)
    {
        // A null message returns at once. Otherwise the loop polls every 100 ms, so another thread
        // must change the code. Interruptions are swallowed and polling goes on, and the call
        // never returns while the code stays at -90.
        if (resultmessage == null)
            return;

        while (resultmessage.getCode() == -90) 
            try
            {
                Thread.sleep(100L);
            }
            catch (Throwable throwable) { }
        return;
    }

    /**
     * Unlike clearAttempts, this also sets the notifier's wait time back to 0. ProcessListener,
     * CancelListener and ResultListener call it when a session ends.
     */
    protected final void resetAttempts()
    {
        attempts = 0;
        ProgressNotifier.getInstance().setWaitTime(0L);
    }

    protected final int getAttempts()
    {
        return attempts;
    }

    /**
     * Clears the count without touching the notifier's wait time, and always returns 0, the new
     * count.
     */
    protected final int clearAttempts()
    {
        attempts = 0;
        return 0;
    }

    protected final int getConnectTimeout()
    {
        return connectTimeout;
    }

    protected final int getReadTimeout()
    {
        return readTimeout;
    }

    protected final byte[] getBody()
    {
        return body;
    }

    public final void setBody(byte abyte0[])
    {
        body = abyte0;
    }

    protected final HashMap<String, Object> getParams()
    {
        return params;
    }

    public final void setParams(HashMap<String, Object> hashmap)
    {
        params = hashmap;
    }

    protected final <T> OnConnectListener newConnectListener(DownloadCallback<T> downloadcallback)
    {
        return new ConnectListener(this, downloadcallback);
    }

    /**
     * The returned task reports 4xx and 5xx statuses to the callback as HttpStatus errors.
     */
    protected final <T> HttpTask newHttpTask(Context context, String s, DownloadCallback<T> downloadcallback)
    {
        return new HttpStatusTask(this, context, s, downloadcallback);
    }

    protected final OnDataListener newAppendListener(StringBuilder stringbuilder)
    {
        return new AppendListener(this, stringbuilder);
    }

    /**
     * Same as newProcessListener. Passing it the builder also given to newAppendListener makes
     * onComplete receive all the text the session delivered, along with obj, when the session ends
     * with code 0.
     */
    protected final <T> OnCompleteListener createProcessListener(StringBuilder stringbuilder, DownloadCallback<T> downloadcallback, T obj)
    {
        return newProcessListener(stringbuilder, downloadcallback, obj);
    }

    protected final <T> OnCompleteListener newProcessListener(StringBuilder stringbuilder, DownloadCallback<T> downloadcallback, T obj)
    {
        return new ProcessListener(this, downloadcallback, obj, stringbuilder);
    }

    /**
     * The listener built here also closes the session after reporting any nonzero code and
     * resetting attempts.
     */
    protected final <T> OnErrorListener newSessionListener(DownloadCallback<T> downloadcallback)
    {
        return newResultListener(downloadcallback, true);
    }

    /**
     * The listener built here leaves the session open; it only reports errors and resets attempts.
     */
    protected final <T> OnErrorListener newListener(DownloadCallback<T> downloadcallback)
    {
        return newResultListener(downloadcallback, false);
    }

    /**
     * flag becomes the listener's closeOnFinish; resetting attempts happens either way.
     */
    protected final <T> OnErrorListener newResultListener(DownloadCallback<T> downloadcallback, boolean flag)
    {
        return new ResultListener(this, downloadcallback, flag);
    }

    protected final <T> OnStatusListener createStatusListener(DownloadCallback<T> downloadcallback)
    {
        return newStatusListener(downloadcallback);
    }

    protected final <T> OnStatusListener newStatusListener(DownloadCallback<T> downloadcallback)
    {
        return new StatusListener(this, downloadcallback);
    }

    public abstract ResultMessage sendRequest(String s, String s1);

    public abstract ResultMessage sendRequestRetry(String s, String s1, boolean flag, int i);

    public abstract String fetchText(String s, int i);

    public abstract void fetchXmlAsync(String s, DownloadCallback<Document> downloadcallback);

    public abstract void fetchAsync(String s, DownloadCallback<DataBuffer> downloadcallback, int i);

    public abstract void sendUpload(String s, String s1, DownloadCallback<Integer> downloadcallback);

    public abstract void sendUploadWithRetry(String s, String s1, boolean flag, DownloadCallback<Integer> downloadcallback, int i);

    public abstract byte[] fetchBytes(String s);

    public abstract InputStream openStream(String s);

    public abstract Document fetchDocument(String s);

    private int attempts;
    private int connectTimeout;
    private int readTimeout;
    private HashMap<String, Object> params;
    private byte body[];
}
