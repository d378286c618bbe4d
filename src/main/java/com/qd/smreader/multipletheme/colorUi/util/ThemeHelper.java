package com.qd.smreader.multipletheme.colorUi.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.qd.smreader.multipletheme.colorUi.ThemeAware;

/**
 * Reads "?attr" references from layout attributes and applies the values the theme gives them.
 * An attribute that is not a theme reference gives -1.
 */
public class ThemeHelper {

    public static int getAttributeValue(AttributeSet attrs, int attrName) {
        if (attrs == null) {
            return -1;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrs.getAttributeNameResource(i) == attrName) {
                String value = attrs.getAttributeValue(i);
                // A theme reference reads as "?<attr id>".
                if (value != null && value.startsWith("?")) {
                    try {
                        return Integer.parseInt(value.substring(1));
                    } catch (NumberFormatException e) {
                        return -1;
                    }
                }
                return -1;
            }
        }
        return -1;
    }

    public static int getAttributeResId(AttributeSet attrs, int attrName) {
        return getAttributeValue(attrs, attrName);
    }

    public static int getBackgroundAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, android.R.attr.background);
    }

    public static int getAppearanceAttribute(AttributeSet attrs) {
        return getAttributeValue(attrs, android.R.attr.textAppearance);
    }

    public static void applyBackgroundColor(View view, Resources.Theme theme, int attr) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attr});
        // A colour comes back as a ColorDrawable, a selector or shape as its drawable.
        Drawable drawable = a.getDrawable(0);
        a.recycle();
        if (view != null) {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static void applyBackground(ThemeAware aware, Resources.Theme theme, int attr) {
        if (aware != null) {
            applyBackgroundColor(aware.getView(), theme, attr);
        }
    }

    public static void applyTextColor(View view, Resources.Theme theme, int attr) {
        if (!(view instanceof TextView)) {
            return;
        }
        TypedArray a = theme.obtainStyledAttributes(new int[]{attr});
        if (a.getColorStateList(0) != null) {
            ((TextView) view).setTextColor(a.getColorStateList(0));
        }
        a.recycle();
    }

    public static void applyAppearance(TextView view, Resources.Theme theme, int attr) {
        TypedArray a = theme.obtainStyledAttributes(new int[]{attr});
        int styleId = a.getResourceId(0, 0);
        a.recycle();
        if (styleId != 0) {
            view.setTextAppearance(view.getContext(), styleId);
        }
    }
}
