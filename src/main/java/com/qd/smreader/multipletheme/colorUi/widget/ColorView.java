/*
 * A plain view whose background follows a theme attribute. setTheme re-applies it only when the
 * night mode setting differs from the mode it last applied, and setBackgroundColor swaps the
 * attribute and forces an immediate re-apply.
 */
package com.qd.smreader.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.setting.SettingManager;

public class ColorView extends View implements ThemeAware {

    private int backgroundColor = -1;
    private int themeMode = -1;

    /**
     * No attribute is read here, so the background is left alone until setBackgroundColor is
     * called.
     */
    public ColorView(Context context) {
        super(context);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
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

    /**
     * Forgets the attribute without touching the current background or themeMode. The color
     * already shown stays, and later setTheme calls leave the background alone.
     */
    public final void resetBackgroundColor() {
        backgroundColor = -1;
    }

}
