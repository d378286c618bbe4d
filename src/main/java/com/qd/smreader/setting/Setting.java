package com.qd.smreader.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qd.smreader.BaseActivityGroup;
import com.qd.smreader.util.viewconfig.SkinManager;

/**
 * The settings as a screen group: it shows the settings screen inside, and takes a new skin as a
 * whole.
 */
public class Setting extends BaseActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getLocalActivityManager().startActivity("other", new Intent(this, SettingOtherEx.class));
        setContentView(window.getDecorView());
    }

    /** The skin changed: the screen takes the new theme. */
    public void onSkinChanged(boolean night) {
        refreshTheme();
        SkinManager.getInstance().applySkin(this);
    }
}
