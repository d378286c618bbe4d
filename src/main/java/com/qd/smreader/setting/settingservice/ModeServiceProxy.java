/*
 * Caller-side proxy for IModeService: each method writes the interface token and its arguments
 * into a parcel, sends a transaction through the remote binder, waits for the reply and rethrows
 * any exception the stub reported.
 */
package com.qd.smreader.setting.settingservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 代理 ModeService
 */
final class ModeServiceProxy implements IModeService {

    @Override
    public final IBinder asBinder() {
        return remote;
    }

    @Override
    public final void setClient(IModeClient client) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ModeServiceStub.DESCRIPTOR);
            // Writes the client's binder, or null to clear the client; ModeServiceStub reads it
            // back in this same order, right after the token.
            data.writeStrongBinder(client != null ? client.asBinder() : null);
            remote.transact(ModeServiceStub.SET_CLIENT_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public final void stop() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ModeServiceStub.DESCRIPTOR);
            // Flags 0 makes the call wait for the reply instead of being one-way.
            remote.transact(ModeServiceStub.STOP_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    private IBinder remote;

    ModeServiceProxy(IBinder remote) {
        this.remote = remote;
    }
}
