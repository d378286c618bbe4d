package com.qd.smreader.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of DownloadClient for a client in another process; the codes match
 * DownloadClientBase.
 */
final class DownloadClientProxy implements DownloadClient {

    private final IBinder remote;

    DownloadClientProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onBytesProgress(int type, String id, long done, long total) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DownloadClientBase.DESCRIPTOR);
            data.writeInt(type);
            data.writeString(id);
            data.writeLong(done);
            data.writeLong(total);
            remote.transact(1, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onProgress(int type, String id, int progress) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DownloadClientBase.DESCRIPTOR);
            data.writeInt(type);
            data.writeString(id);
            data.writeInt(progress);
            remote.transact(2, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onError(int type, String id) throws RemoteException {
        send(3, type, id);
    }

    @Override
    public void onTotalSize(int type, String id, long total) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DownloadClientBase.DESCRIPTOR);
            data.writeInt(type);
            data.writeString(id);
            data.writeLong(total);
            remote.transact(4, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void onCancel(int type, String id) throws RemoteException {
        send(5, type, id);
    }

    @Override
    public void onPause(int type, String id) throws RemoteException {
        send(6, type, id);
    }

    @Override
    public void onFinish(int type, String id) throws RemoteException {
        send(7, type, id);
    }

    @Override
    public void onResume(int type, String id) throws RemoteException {
        send(8, type, id);
    }

    @Override
    public void onStart() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DownloadClientBase.DESCRIPTOR);
            remote.transact(9, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    /** The calls that carry the task's type and id only. */
    private void send(int code, int type, String id) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DownloadClientBase.DESCRIPTOR);
            data.writeInt(type);
            data.writeString(id);
            remote.transact(code, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
