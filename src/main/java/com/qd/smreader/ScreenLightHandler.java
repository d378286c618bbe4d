/*
 * Handles every message alike, whatever its what value, for a BaseListActivity. It resets the
 * screen light and applies it to the activity on the thread whose Looper the handler was created
 * on.
 */
package com.qd.smreader;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.setting.power.SavePower;
import com.qd.smreaderlib.util.Logger;

final class ScreenLightHandler extends Handler {
    final BaseListActivity activity;

    ScreenLightHandler(BaseListActivity baseListActivity) {
        this.activity = baseListActivity;
    }

    public final void handleMessage(Message msg) {
        Logger.info("screenlight");
        SavePower.getInstance().resetScreenLight();
        SavePower.getInstance().applyScreenLight(this.activity);
    }
}
