package com.qd.smreader.common;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.widget.SeekBar;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.util.viewconfig.SkinDrawables;

/**
 * Resources looked up by name in the current skin, falling back to the app's own.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    /** The skin's drawable of that name, else the fallback resource (0 for none). */
    public static Drawable getDrawable(String name, int fallbackRes) {
        Drawable drawable = SkinDrawables.getDrawable(name);
        if (drawable == null && fallbackRes != 0) {
            drawable = ApplicationInit.appContext.getResources().getDrawable(fallbackRes);
        }
        return drawable;
    }

    public static int getColor(String name) {
        return SkinDrawables.getSkinColor(name);
    }

    /** The id of the resource of that type and name, else the fallback. */
    public static int getResourceId(String type, String name, int fallback) {
        int id = ApplicationInit.appContext.getResources().getIdentifier(name, type,
                ApplicationInit.appContext.getPackageName());
        return id != 0 ? id : fallback;
    }

    /** Colours the bar's progress and thumb with the skin's tint. */
    public static void tintSeekBar(SeekBar seekBar) {
        if (seekBar != null) {
            ColorStateList tint = ColorStateList.valueOf(SkinDrawables.getSkinTint());
            seekBar.setProgressTintList(tint);
            seekBar.setThumbTintList(tint);
        }
    }

    public static void applySeekBarStyle(SeekBar seekBar) {
        tintSeekBar(seekBar);
    }
}
