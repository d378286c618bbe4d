// Stand-in for the Alipay client's IAlixPay AIDL interface (obfuscated method names; not served by any registry). The Alipay client is not installed here: no service answers its bind intent, so asInterface finds no pay service.
package com.alipay.android.app;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    /** pays the order, answering the result text */
    String a(String orderInfo) throws RemoteException;

    /** registers the callback */
    void a(IRemoteServiceCallback callback) throws RemoteException;

    /** unregisters the callback */
    void b(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub {
        private Stub() {
        }

        /** the pay service behind the binder, or null when the binder is none */
        public static IAlixPay asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(IAlixPay.class.getName());
            return local instanceof IAlixPay ? (IAlixPay) local : null;
        }
    }
}
