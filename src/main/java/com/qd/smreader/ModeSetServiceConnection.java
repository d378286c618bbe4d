package com.qd.smreader;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.qd.smreader.setting.settingservice.ModeServiceStub;
import com.qd.smreaderlib.util.Logger;

/**
 * The reader's link to the power service: the service pings the screen, which then dims it.
 */
final class ModeSetServiceConnection implements ServiceConnection {
    final BaseActivity activity;

    ModeSetServiceConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        activity.modeSetService = ModeServiceStub.asInterface(service);
        try {
            activity.modeSetService.setClient(activity.client);
        } catch (RemoteException e) {
            Logger.e(e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        activity.modeSetService = null;
    }
}
