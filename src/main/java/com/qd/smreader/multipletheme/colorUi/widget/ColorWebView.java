/*
 * Web view whose background color comes from a theme attribute. Unlike the other themed widgets it
 * keeps no mode cache, so every setTheme call resolves the attribute against the given theme and
 * sets the color again. setBackgroundColor stores a new attribute id and applies it at once.
 */
package com.qd.smreader.multipletheme.colorUi.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.qd.smreader.multipletheme.colorUi.util.ThemeHelper;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;

public class ColorWebView extends WebView implements ThemeAware {

    private int backgroundColor = -1;


    /**
     * Without attributes, backgroundColor stays -1 and setTheme does nothing until
     * setBackgroundColor is called.
     */
    public ColorWebView(Context context) {
        super(context);
    }

    public ColorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    public ColorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        backgroundColor = ThemeHelper.getBackgroundAttribute(attrs);
    }

    /* (non-Javadoc)
     * @see com.qd.smreader.multipletheme.colorUi.ThemeAware#getView()
     */
    @Override
    public View getView() {
        return this;
    }

    /* (non-Javadoc)
     * @see com.qd.smreader.multipletheme.colorUi.ThemeAware#setTheme(android.content.res.Resources.Theme)
     */
    @Override
    public void setTheme(Resources.Theme theme) {
        if (backgroundColor != -1) {
            TypedArray backgroundAttribute = theme.obtainStyledAttributes(new int[]{backgroundColor});
            // If the theme gives no color for the attribute, the fallback 0x00000000 makes the
            // background fully transparent.
            int backgroundColorId = backgroundAttribute.getColor(0, 0x00000000);
            if (this != null) this.getView().setBackgroundColor(backgroundColorId);
            backgroundAttribute.recycle();
        }
    }

    /**
     * Sets the background color.
     *
     * @param theme the theme
     * @param id    the attribute id
     */
    public void setBackgroundColor(Resources.Theme theme, int id) {
        backgroundColor = id;
        setTheme(theme);
    }
}
