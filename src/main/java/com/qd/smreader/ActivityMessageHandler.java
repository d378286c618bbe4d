package com.qd.smreader;

import android.os.Handler;
import android.os.Message;

import com.qd.smreader.setting.power.SavePower;

/**
 * Sets the light of the battery level on the screen when the power service asks for it.
 */
final class ActivityMessageHandler extends Handler {
    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SavePower.MODE_AUTO_OFF || msg.what == SavePower.MSG_SCREEN_LIGHT) {
            SavePower.getInstance().resetScreenLight();
            SavePower.getInstance().applyScreenLight(activity);
        }
    }
}
