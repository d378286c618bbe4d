package com.qd.smreader.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of DownloadClient: a client object the download service calls back. Calls from
 * another process arrive as transactions (codes 1 to 9 in the order of DownloadClient) and are
 * turned into the callbacks a subclass implements.
 */
abstract class DownloadClientBase extends Binder implements DownloadClient {

    static final String DESCRIPTOR = "com.qd.smreader.download.DownloadClient";

    DownloadClientBase() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case 1:
                data.enforceInterface(DESCRIPTOR);
                onBytesProgress(data.readInt(), data.readString(), data.readLong(), data.readLong());
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface(DESCRIPTOR);
                onProgress(data.readInt(), data.readString(), data.readInt());
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface(DESCRIPTOR);
                onError(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface(DESCRIPTOR);
                onTotalSize(data.readInt(), data.readString(), data.readLong());
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface(DESCRIPTOR);
                onCancel(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface(DESCRIPTOR);
                onPause(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 7:
                data.enforceInterface(DESCRIPTOR);
                onFinish(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 8:
                data.enforceInterface(DESCRIPTOR);
                onResume(data.readInt(), data.readString());
                reply.writeNoException();
                return true;
            case 9:
                data.enforceInterface(DESCRIPTOR);
                onStart();
                reply.writeNoException();
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
