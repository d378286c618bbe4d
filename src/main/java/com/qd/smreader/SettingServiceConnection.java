/*
 * Links a BaseListActivity to the mode-setting service. On connect it wraps the binder through
 * ModeServiceStub and registers the activity's modeSetListener as the client. On disconnect it may
 * send stop.
 */
package com.qd.smreader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qd.smreader.setting.settingservice.ModeServiceStub;
import com.qd.smreaderlib.util.Logger;

final class SettingServiceConnection implements ServiceConnection {
    final BaseListActivity activity;

    SettingServiceConnection(BaseListActivity baseListActivity) {
        this.activity = baseListActivity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.modeSetService = ModeServiceStub.asInterface(service);
        Logger.info("connect");
        // The service is stored before setClient, so the field stays set even if registration
        // throws. A RemoteException is printed and otherwise ignored.
        try {
            this.activity.modeSetService.setClient(this.activity.modeSetListener);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        try {
            // On disconnect, stop is sent only while keepAlive is set. A RemoteException is
            // printed and the callback returns normally.
            if (this.activity.keepAlive) {
                this.activity.modeSetService.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
