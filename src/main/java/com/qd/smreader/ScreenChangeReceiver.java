package com.qd.smreader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The screen went dark: reading stops counting as if the app had been left.
 */
final class ScreenChangeReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ScreenChangeReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            activity.resetPreferences();
        }
    }
}
