/*
 * Receiving side of IModeService: onTransact unpacks SET_CLIENT and STOP transactions and forwards
 * them to the subclass's setClient and stop. asInterface gives callers either the local stub
 * itself or a ModeServiceProxy over a remote binder.
 */
package com.qd.smreader.setting.settingservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 存根ModeService
 */
public abstract class ModeServiceStub extends Binder implements IModeService {

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case SET_CLIENT_TRANSACTION: {
                data.enforceInterface(DESCRIPTOR);
                IBinder clientBinder = data.readStrongBinder();
                IModeClient client;
                // A null binder yields a null client, which clears the client held by the service.
                if (clientBinder == null) {
                    client = null;
                } else {
                    // A client object living in this process is used directly; otherwise calls to
                    // it go through a ModeClientProxy.
                    IInterface clientFace = clientBinder.queryLocalInterface(ModeClientStub.DESCRIPTOR);
                    client = clientFace != null && (clientFace instanceof IModeClient)
                            ? (IModeClient) clientFace : new ModeClientProxy(clientBinder);
                }
                setClient(client);
                reply.writeNoException();
                return true;
            }
            case STOP_TRANSACTION:
                data.enforceInterface(DESCRIPTOR);
                stop();
                reply.writeNoException();
                return true;
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
        }
        return super.onTransact(code, data, reply, flags);
    }


    public static IModeService asInterface(IBinder binder) {
        if (binder == null)
            return null;
        // Finds this stub when the binder belongs to the same process, so calls skip parceling.
        IInterface face = binder.queryLocalInterface(DESCRIPTOR);
        if (face != null && (face instanceof IModeService))
            return (IModeService) face;
        return new ModeServiceProxy(binder);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public ModeServiceStub() {
        // Registers under the same string as DESCRIPTOR, which the lookup in asInterface relies
        // on.
        attachInterface(this, "com.qd.smreader.setting.settingservice.ModeService");
    }

    static final int SET_CLIENT_TRANSACTION = FIRST_CALL_TRANSACTION;

    /**
     * These codes must stay in step with the ones ModeServiceProxy sends.
     */
    static final int STOP_TRANSACTION = FIRST_CALL_TRANSACTION + 1;

    static final String DESCRIPTOR = "com.qd.smreader.setting.settingservice.ModeService";
}
