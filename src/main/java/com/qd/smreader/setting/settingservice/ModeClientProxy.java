/*
 * Caller-side proxy for IModeClient: ping writes the interface token, sends PING_TRANSACTION
 * through the remote binder and waits for the reply.
 */
package com.qd.smreader.setting.settingservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ModeClient 代理对象
 */
final class ModeClientProxy implements IModeClient {

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void ping() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ModeClientStub.DESCRIPTOR);
            remote.transact(ModeClientStub.PING_TRANSACTION, data, reply, 0);
            // Rethrows any exception the client's stub wrote into the reply; the finally block
            // recycles both parcels either way.
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }

    }

    private IBinder remote;

    ModeClientProxy(IBinder remote) {
        this.remote = remote;
    }
}
