/*
 * Acts as the IModeClient of a BaseListActivity. Each ping posts a screen-light message to the
 * activity's handler, so the work runs on that handler's thread. asBinder returns null.
 */
package com.qd.smreader;

import android.os.IBinder;

import com.qd.smreader.setting.power.SavePower;
import com.qd.smreader.setting.settingservice.IModeClient;

final class ListPowerCallback implements IModeClient {
    final BaseListActivity activity;

    ListPowerCallback(BaseListActivity baseListActivity) {
        this.activity = baseListActivity;
    }

    public final IBinder asBinder() {
        return null;
    }

    public final void ping() {
        this.activity.handler.sendEmptyMessage(SavePower.MSG_SCREEN_LIGHT);
    }
}
