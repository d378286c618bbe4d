/*
 * Links a BaseTabActivity to the mode-setting service. On connect it stores the wrapped binder and
 * registers modeSetCallback as the client. On disconnect it may send stop.
 */
package com.qd.smreader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qd.smreader.setting.settingservice.ModeServiceStub;
import com.qd.smreaderlib.util.Logger;

final class TabSettingServiceConnection implements ServiceConnection {
    final BaseTabActivity activity;

    TabSettingServiceConnection(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.activity.modeSetService = ModeServiceStub.asInterface(service);
        Logger.info("BTA,ServiceConnection:connect");
        // The service field is set before setClient, so it stays set if registration throws. A
        // RemoteException is printed and otherwise ignored.
        try {
            this.activity.modeSetService.setClient(this.activity.modeSetCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public final void onServiceDisconnected(ComponentName name) {
        try {
            // On disconnect, stop is sent only while the activity's loaded flag is true. A
            // RemoteException is printed and the callback returns normally.
            if (this.activity.loaded) {
                this.activity.modeSetService.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
