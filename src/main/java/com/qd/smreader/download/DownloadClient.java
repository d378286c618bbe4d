/*
 * Callbacks that the download service sends to a registered client across a binder. Every callback
 * except onStart names its task by an int type and a string id, the same pair the service's task
 * methods take.
 */
package com.qd.smreader.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface DownloadClient extends IInterface {
    void onBytesProgress(int i, String s, long l, long l1) throws RemoteException;

    /**
     * DownloadPanelListener reads j in tenths of a percent.
     */
    void onProgress(int i, String s, int j) throws RemoteException;

    void onError(int i, String s) throws RemoteException;

    void onTotalSize(int i, String s, long l) throws RemoteException;

    void onCancel(int i, String s) throws RemoteException;

    void onPause(int i, String s) throws RemoteException;

    void onFinish(int i, String s) throws RemoteException;

    void onResume(int i, String s) throws RemoteException;

    void onStart() throws RemoteException;
}
