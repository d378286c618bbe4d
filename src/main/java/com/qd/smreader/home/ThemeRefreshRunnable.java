/*
 * Posted to the UI thread by ThemeChangeListener, it calls updateIcon and then bindLayout on
 * ShuCheng, passing each the panel_main view cast to the type it takes.
 */
package com.qd.smreader.home;

import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;

final class ThemeRefreshRunnable implements Runnable {
    final ThemeChangeListener themeListener;

    ThemeRefreshRunnable(ThemeChangeListener listener) {
        themeListener = listener;
    }

    @Override
    public void run() {
        themeListener.shuCheng.updateIcon((RelativeLayout) themeListener.shuCheng.findViewById(R.id.panel_main));
        themeListener.shuCheng.bindLayout((ColorRelativeLayout) themeListener.shuCheng.findViewById(R.id.panel_main));
    }
}
