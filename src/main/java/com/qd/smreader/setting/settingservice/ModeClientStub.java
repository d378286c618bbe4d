/*
 * Receiving side of IModeClient: onTransact checks the interface token and runs the subclass's
 * ping, passing unknown codes on to Binder.
 */
package com.qd.smreader.setting.settingservice;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * ModeClient的存根
 */
public abstract class ModeClientStub extends Binder implements IModeClient {

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case PING_TRANSACTION:
                // Throws SecurityException if the caller's token differs from DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                ping();
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }

    /**
     * Must equal the code ModeClientProxy sends for ping.
     */
    static final int PING_TRANSACTION = FIRST_CALL_TRANSACTION;

    static final String DESCRIPTOR = "com.qd.smreader.setting.settingservice.ModeClient";
}
