package com.qd.smreader.setting.settingservice;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * ModeService Inteface
 */
public interface IModeService extends IInterface {

    /**
     * 设置Client
     */
    public abstract void setClient(IModeClient client) throws RemoteException;

    /**
     * 停止
     */
    public abstract void stop() throws RemoteException;
}
