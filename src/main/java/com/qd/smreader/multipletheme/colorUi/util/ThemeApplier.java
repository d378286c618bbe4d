package com.qd.smreader.multipletheme.colorUi.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qd.smreader.R;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.multipletheme.colorUi.ThemeAware;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.viewconfig.ColorFilterTarget;
import com.qd.smreader.util.viewconfig.SkinManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Day/night theme switch: picks the theme style and walks a view tree so that every ThemeAware
 * view re-reads its attributes from the new theme.
 */
public class ThemeApplier {

    /** 0 for the day theme, 1 for the night theme. */
    public static int getThemeIndex() {
        return SettingManager.getInstance().isNightMode() ? 1 : 0;
    }

    public static int getThemeId() {
        return getThemeIndex() == 1 ? R.style.ThemeNight : R.style.ThemeDay;
    }

    public static int getThemeResId() {
        return getThemeId();
    }

    public static void apply(View root) {
        applyTheme(root);
    }

    public static void applyTheme(View root) {
        if (root != null) {
            applyTheme(root, root.getContext().getTheme());
        }
    }

    public static void applyTheme(View root, Resources.Theme theme) {
        if (root == null || theme == null) {
            return;
        }
        if (root instanceof ThemeAware) {
            ((ThemeAware) root).setTheme(theme);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i), theme);
            }
        }
        if (root instanceof AbsListView) {
            clearRecycledViews((AbsListView) root);
        }
    }

    /**
     * Recycled list rows still carry the old theme; they are dropped so the adapter builds new ones.
     */
    private static void clearRecycledViews(AbsListView listView) {
        try {
            Field field = AbsListView.class.getDeclaredField("mRecycler");
            field.setAccessible(true);
            Object recycler = field.get(listView);
            Method clear = recycler.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            clear.invoke(recycler);
        } catch (Exception e) {
            // keep the recycled rows
        }
    }

    /**
     * Sets the night dimming filter (or none by day) on every colour-filter target of the tree.
     */
    public static void applyNightMode(View root) {
        if (root == null) {
            return;
        }
        if (root instanceof ColorFilterTarget) {
            ((ColorFilterTarget) root).setColorFilter(SkinManager.getInstance().getColorFilter());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyNightMode(group.getChildAt(i));
            }
        }
    }

    /**
     * Re-shows every text of the tree in the current simplified/traditional mode.
     */
    public static void refreshText(View root) {
        if (root instanceof TextView) {
            ((TextView) root).refreshText();
        } else if (root instanceof Button) {
            ((Button) root).refreshTextForTheme();
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshText(group.getChildAt(i));
            }
        }
    }
}
