package com.qd.smreader.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.setting.SettingManager;

/**
 * ListView whose background follows night mode. -1 means no themed background.
 */
public class ColorListView extends ListView implements ThemeAware {

    private int backgroundColor = -1;
    private int themeMode = -1;

    public ColorListView(Context context) {
        super(context);
    }

    public ColorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    public ColorListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        int mode = SettingManager.getInstance().isNightMode() ? 1 : 0;
        if (themeMode == mode) {
            return;
        }
        themeMode = mode;
        if (backgroundColor != -1) {
            ThemeHelper.applyBackgroundColor(this, theme, backgroundColor);
        }
    }

    public void setBackgroundColor(Resources.Theme theme, int id) {
        backgroundColor = id;
        themeMode = -1;
        setTheme(theme);
    }
}
