/*
 * Remote download-service operations that DownloadServiceProxy marshals and DownloadServiceStub
 * dispatches. Tasks are addressed by an int type and a string id.
 */
package com.qd.smreader.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {
    void registerClient(DownloadClient client) throws RemoteException;

    void pauseTask(int i, String s) throws RemoteException;

    void startTask(int i, String s) throws RemoteException;

    void cancelTask(int i, String s) throws RemoteException;

    void registerDataCallback(IDownloadData data) throws RemoteException;

    boolean isDownloading(String s) throws RemoteException;

    void addTask(int i, String s, String s1, String s2) throws RemoteException;

    /** Queues the download the data describes. */
    default void download(DownloadData data) throws RemoteException {
        // The order type, id, url, path must match addTask's parameters i, s, s1, s2, which are
        // sent in that order.
        addTask(data.getType(), data.getId(), data.getUrl(), data.getPath());
    }

    /**
     * Does exactly what download does.
     */
    default void addDownloadTask(DownloadData data) throws RemoteException {
        download(data);
    }
}
