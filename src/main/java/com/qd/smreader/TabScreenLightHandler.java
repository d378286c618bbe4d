/*
 * Handles every message alike, whatever its what value, by resetting the screen light and applying
 * it to its BaseTabActivity. This runs on the thread of the Looper the handler was created on.
 */
package com.qd.smreader;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.setting.power.SavePower;
import com.qd.smreaderlib.util.Logger;

final class TabScreenLightHandler extends Handler {
    final BaseTabActivity activity;

    TabScreenLightHandler(BaseTabActivity baseTabActivity) {
        this.activity = baseTabActivity;
    }

    public final void handleMessage(Message msg) {
        Logger.info("slHandler:screenlight");
        SavePower.getInstance().resetScreenLight();
        SavePower.getInstance().applyScreenLight(this.activity);
    }
}
