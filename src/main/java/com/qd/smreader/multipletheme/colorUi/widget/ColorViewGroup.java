/*
 * Base view group whose background attribute, read from XML, is applied through setTheme once per
 * change of the night mode setting. Being abstract, it leaves child layout (ViewGroup's onLayout)
 * to subclasses. They inherit the mode cache and the forced re-apply in setBackgroundColor.
 */
package com.qd.smreader.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.setting.SettingManager;

public abstract class ColorViewGroup extends ViewGroup implements ThemeAware {

    private int backgroundColor = -1;
    private int themeMode = -1;

    public ColorViewGroup(Context context) {
        super(context);
    }

    public ColorViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    public ColorViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        int theme_mode = SettingManager.getInstance().isNightMode() ? 1 : 0;
        // themeMode starts at -1, so the first call always applies. Later calls in the same mode
        // return here without touching the background.
        if (themeMode == theme_mode)
            return;
        themeMode = theme_mode;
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
