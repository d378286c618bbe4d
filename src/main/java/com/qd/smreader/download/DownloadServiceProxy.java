/*
 * Client side of the download service's binder protocol. Each method writes the interface token
 * and its arguments into a pooled request Parcel and sends it to the remote binder with a fixed
 * transaction code from 1 to 7. It then calls readException on the reply, which rethrows any
 * exception the service side reported. The codes and the order of written values must match what
 * DownloadServiceStub.onTransact reads, so a change here needs the same change there. Both Parcels
 * are recycled in finally, even when transact throws.
 */
package com.qd.smreader.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class DownloadServiceProxy implements IDownloadService {

    DownloadServiceProxy(IBinder ibinder) {
        remote = ibinder;
    }

    final public IBinder asBinder() {
        return remote;
    }

    final public void registerClient(DownloadClient downloadclient)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        // A null client is sent as a null binder, and the stub then calls registerClient with
        // null.
        IBinder binder = null;

        try {
            // The token must equal the descriptor that the stub checks with enforceInterface. A
            // mismatch makes the call fail on the service side.
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            if (downloadclient != null)
                binder = downloadclient.asBinder();
            parcel.writeStrongBinder(binder);
            // Flag 0 makes a two-way call, so this blocks until the service has run registerClient
            // and written its reply.
            remote.transact(1, parcel, parcel1, 0);
            // This is where a failure reported by the service reaches the caller, as a thrown
            // exception.
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }

    }

    final public void pauseTask(int i, String s) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            parcel.writeInt(i);
            parcel.writeString(s);
            remote.transact(2, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    final public void startTask(int i, String s) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            parcel.writeInt(i);
            parcel.writeString(s);
            remote.transact(3, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    final public void addTask(int i, String s, String s1, String s2)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            // Written in the order type, then s, s1 and s2. Case 4 of the stub reads them back in
            // that same order.
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            parcel.writeInt(i);
            parcel.writeString(s);
            parcel.writeString(s1);
            parcel.writeString(s2);
            remote.transact(4, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    final public void cancelTask(int i, String s) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            parcel.writeInt(i);
            parcel.writeString(s);
            remote.transact(5, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    final public void registerDataCallback(IDownloadData iDownloadData)
            throws RemoteException {
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        IBinder binder = null;

        try {
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            if (iDownloadData != null)
                binder = iDownloadData.asBinder();
            // A null data callback is sent as a null binder, so the stub registers null.
            parcel.writeStrongBinder(binder);
            remote.transact(6, parcel, parcel1, 0);
            parcel1.readException();
        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
    }

    final public boolean isDownloading(String s) throws RemoteException {
        boolean flag = false;
        Parcel parcel = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
            parcel.writeInterfaceToken("com.qd.smreader.download.DownloadService");
            parcel.writeString(s);
            remote.transact(7, parcel, parcel1, 0);
            parcel1.readException();
            // The stub writes 1 for true and 0 for false, and any nonzero value counts as true
            // here.
            if (parcel1.readInt() != 0)
                flag = true;

        } finally {
            parcel1.recycle();
            parcel.recycle();
        }
        return flag;

    }

    private IBinder remote;
}
