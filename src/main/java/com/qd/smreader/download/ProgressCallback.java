/*
 * Receives a download progress value as a single int.
 */
package com.qd.smreader.download;

public interface ProgressCallback
{

    public abstract void onProgress(int i);
}
