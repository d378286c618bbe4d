/*
 * Keeps a text view's background, text color and left drawable in step with the day or night
 * setting. The constructors record theme attribute ids from the layout XML. setTheme resolves
 * those ids against the given theme and stores the applied mode in themeMode, so repeat calls in
 * the same mode do nothing.
 */
package com.qd.smreader.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.setting.SettingManager;

public class ColorTextView extends TextView implements ThemeAware {

    /**
     * Theme attribute ids to resolve; -1 means none was recorded, and setTheme skips that part.
     */
    private int backgroundColor = -1;
    private int themeColor = -1;
    private int fontColor = -1;
    private int drawableLeftAttr = -1;
    private int themeMode = -1;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeHelper.getAttributeValue(attrs, android.R.attr.background);
        fontColor = ThemeHelper.getAttributeValue(attrs, android.R.attr.textColor);
        drawableLeftAttr = ThemeHelper.getAttributeValue(attrs, android.R.attr.drawableLeft);
    }

    public ColorTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = ThemeHelper.getAttributeValue(attrs, android.R.attr.background);
        fontColor = ThemeHelper.getAttributeValue(attrs, android.R.attr.textColor);
        drawableLeftAttr = ThemeHelper.getAttributeValue(attrs, android.R.attr.drawableLeft);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        int theme_mode = SettingManager.getInstance().isNightMode() ? 1 : 0;
        // Example: with night mode on and themeMode already 1, the call ends here. After a switch
        // to day, 0 differs from 1 and every recorded attribute is applied again.
        if (themeMode == theme_mode)
            return;
        themeMode = theme_mode;
        if (backgroundColor != -1) {
            ThemeHelper.applyBackgroundColor(this, theme, backgroundColor);
        }
        if (fontColor != -1) {
            ThemeHelper.applyTextColor(getView(), theme, fontColor);
        }
        if (drawableLeftAttr != -1) {
            TypedArray drawableAttribute = theme.obtainStyledAttributes(new int[]{drawableLeftAttr});
            Drawable drawableLeft = drawableAttribute.getDrawable(0);
            if (drawableLeft != null) {
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are first set to its minimum size.
                drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
                ((TextView) getView()).setCompoundDrawables(drawableLeft, null, null, null);
            }
            drawableAttribute.recycle();
        }
    }

    /**
     * Applies the text color right away, bypassing the mode check and leaving themeMode unchanged.
     */
    public void setFontColor(Resources.Theme theme, int id) {
        fontColor = id;
        ThemeHelper.applyTextColor(getView(), theme, fontColor);
    }

    public void setBackgroundColor(Resources.Theme theme, int id) {
        backgroundColor = id;
        // Clearing themeMode lets the next setTheme pass the mode check, so background, text color
        // and left drawable are re-applied together.
        themeMode = -1;
        setTheme(theme);
    }

    public void setBackgroundChangeColor(Resources.Theme theme, int id, int id2) {
        backgroundColor = id;
        themeMode = -1;
        setTheme(theme);
    }

}
