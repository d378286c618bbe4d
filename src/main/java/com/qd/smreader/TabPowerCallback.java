/*
 * Serves as the IModeClient of a BaseTabActivity. Each ping becomes a screen-light message on the
 * activity's handler, and asBinder returns null.
 */
package com.qd.smreader;

import android.os.IBinder;

import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.setting.settingservice.IModeClient;

final class TabPowerCallback implements IModeClient {
    final BaseTabActivity activity;

    TabPowerCallback(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    public final IBinder asBinder() {
        return null;
    }

    public final void ping() {
        this.activity.handler.sendEmptyMessage(SavePower.MSG_SCREEN_LIGHT);
    }
}
