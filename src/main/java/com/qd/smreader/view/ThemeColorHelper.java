package com.qd.smreader.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import com.qd.smreader.R;

/**
 * Colours of a screen's header that follow the day/night theme of the activity.
 */
public class ThemeColorHelper {
    private final Activity activity;

    public ThemeColorHelper(Activity activity) {
        this.activity = activity;
    }

    /** Tab titles: the theme's text colour, red when selected. */
    public ColorStateList getTabTextColor() {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {R.attr.shucheng_tab_text_attrs});
        ColorStateList colors = a.getColorStateList(0);
        a.recycle();
        return colors;
    }
}
