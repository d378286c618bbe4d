/*
 * Re-applies a toggle button's background and text appearance from theme attributes when the night
 * mode setting changes. The constructors capture the attribute ids from XML, and setTheme resolves
 * them against the passed theme once per mode change. The two setters replace an id and clear the
 * cached mode so the new value shows at once.
 */
package com.qd.smreader.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ToggleButton;

import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.setting.SettingManager;

public class ColorToggleButton extends ToggleButton implements ThemeAware {

    private int appearanceColor = -1;
    private int backgroundColor = -1;
    /**
     * -1 until the first setTheme; after that 1 in night mode and 0 otherwise, which lets setTheme
     * skip repeat calls.
     */
    private int themeMode = -1;

    /**
     * This constructor reads the background and appearance attributes; an absent one stays -1.
     */
    public ColorToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
        appearanceColor = ThemeHelper.getAppearanceAttribute(attrs);
    }

    public ColorToggleButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
        appearanceColor = ThemeHelper.getAppearanceAttribute(attrs);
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
        if (appearanceColor != -1) {
            ThemeHelper.applyAppearance(this, theme, appearanceColor);
        }
    }

    public void setBackgroundColor(Resources.Theme theme, int id) {
        backgroundColor = id;
        themeMode = -1;
        setTheme(theme);
    }

    public void setAppreanceColor(Resources.Theme theme, int id) {
        appearanceColor = id;
        // Clearing the mode forces setTheme past its early return. Without it, a change made in
        // the current mode would not show until the next switch.
        themeMode = -1;
        setTheme(theme);
    }

}
