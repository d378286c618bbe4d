/*
 * Reader screen that overrides the system screen-off timeout while in the foreground. On resume it
 * saves the current SCREEN_OFF_TIMEOUT, then writes 5 or 15 minutes depending on
 * ScreenTimeout.getTimeoutMode(), or the saved value for other modes; onPause writes the saved
 * value back. The AtomicBoolean timeoutSaved records whether a saved value is held, pairing each
 * capture with exactly one restore. A PowerController is refreshed on each resume and receives
 * night-gray requests.
 */
package com.qd.smreader;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.qd.smreader.setting.power.PowerController;
import com.qd.smreader.setting.power.ScreenTimeout;
import com.qd.smreaderlib.util.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

public class ReaderActivity extends SuperViewerActivity {
    private AtomicBoolean timeoutSaved;
    private int originalTimeout;
    private PowerController powerController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.timeoutSaved = new AtomicBoolean(false);
        this.powerController = new PowerController(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // compareAndSet(false, true) captures the original only when none is held, so a second
            // resume without a pause keeps the first value rather than saving the overridden one.
            if (this.timeoutSaved != null && this.timeoutSaved.compareAndSet(false, true)) {
                this.originalTimeout = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            }
        } catch (Exception e) {
            // If reading the setting fails, the flag is rolled back, so the block below skips the
            // override and onPause restores nothing.
            if (this.timeoutSaved != null) {
                this.timeoutSaved.compareAndSet(true, false);
            }
            Logger.e(e);
        }

        if (this.timeoutSaved != null && this.timeoutSaved.get()) {
            int begin = ScreenTimeout.getTimeoutMode();
            int timeout = this.originalTimeout;
            Activity activity = this;
            if (activity != null) {
                // 锁屏时间暂时只支持 5分钟和15分钟
                switch (begin) {
                    // Mode 1 gives 300000 ms and mode 2 gives 900000 ms; any other mode writes the
                    // saved original back unchanged.
                    case 1:
                        timeout = 1000 * 60 * 5;
                        break;
                    case 2:
                        timeout = 1000 * 60 * 15;
                        break;
                }
                ScreenTimeout.setTimeout(activity, timeout);
            }
        }

        if (this.powerController != null) {
            this.powerController.refresh();
        }
    }

    @Override
    public void onSkinChanged(boolean skin) {
        super.onSkinChanged(skin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.timeoutSaved != null && this.timeoutSaved.compareAndSet(true, false)) {
            ScreenTimeout.setTimeout(this, this.originalTimeout);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public final void setNightGray(boolean isNight) {
        if (this.powerController != null) {
            this.powerController.setNightGray(isNight);
        }
    }
}
