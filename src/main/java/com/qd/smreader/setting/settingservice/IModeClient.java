/*
 * Binder callback interface whose ping the mode service calls periodically.
 */
package com.qd.smreader.setting.settingservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface IModeClient extends IInterface {

    public abstract void ping() throws RemoteException;
}
