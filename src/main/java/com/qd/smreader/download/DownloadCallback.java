/*
 * Base callback for download results: subclasses must handle completion and errors, while status
 * and connection notices do nothing by default.
 */
package com.qd.smreader.download;

public abstract class DownloadCallback<T>
{

    public DownloadCallback()
    {
    }

    public abstract void onComplete(T obj, String s);

    public abstract void onError(int i, ErrorStage errorstage, Exception exception);

    public void onStatus(int i)
    {
    }

    public void onConnected(int i)
    {
    }
}
