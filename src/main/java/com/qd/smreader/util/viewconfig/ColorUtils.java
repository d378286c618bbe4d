package com.qd.smreader.util.viewconfig;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ColorUtils {

    public static int withAlpha(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int resolveColor(Resources resources, int colorResId, int alpha) {
        return withAlpha(resources.getColor(colorResId), alpha);
    }

    public static Drawable roundedRect(float radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /** Transparent rounded rectangle with a white outline, for white button text. */
    public static Drawable roundedRectWithStroke(float radius, float strokeWidth) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.max(1, Math.round(strokeWidth)), Color.WHITE);
        return drawable;
    }
}
