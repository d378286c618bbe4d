package com.qd.smreader.util.viewconfig;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qd.smreader.setting.SettingManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

/**
 * Applies the current skin to views: a colour filter made of the skin's tint and, at night, a
 * dimming. The flags of a view config row say which parts of a view are tinted:
 * 2 compound drawables of a text, 8 and 32 background, 16 and 64 image or check mark,
 * 128 the whole view (a ColorFilterTarget tints itself), 2048 progress and thumb,
 * 4096 the descendants of the classes the config names for the view.
 * The boolean "reset" argument clears the filter instead (the day look).
 */
public final class SkinManager {
    static final int TEXT = 2, BACKGROUND = 8, IMAGE = 16, DIVIDER = 32, CHECK = 64, WHOLE = 128,
            PROGRESS = 2048, CHILDREN = 4096;
    /** Brightness kept at night. */
    private static final float NIGHT_DIM = 0.6f;
    private static SkinManager instance;
    private final ArrayList<WeakReference<View>> skinViews = new ArrayList<WeakReference<View>>();

    public static synchronized SkinManager getInstance() {
        if (instance == null) {
            instance = new SkinManager();
        }
        return instance;
    }

    public static boolean isSkinChanged(String skinName) {
        return !TextUtils.equals(skinName == null ? "" : skinName, SkinDrawables.getSkinName());
    }

    /** The skin filter as a 4x5 colour matrix, null when views are shown as drawn. */
    public float[] getColorMatrix() {
        ColorMatrix matrix = buildMatrix();
        return matrix == null ? null : matrix.getArray();
    }

    public ColorFilter getColorFilter() {
        ColorMatrix matrix = buildMatrix();
        return matrix == null ? null : new ColorMatrixColorFilter(matrix);
    }

    private ColorMatrix buildMatrix() {
        float r = 1f, g = 1f, b = 1f;
        int tint = SkinDrawables.getSkinTint();
        if (tint != 0) {
            r = Color.red(tint) / 255f;
            g = Color.green(tint) / 255f;
            b = Color.blue(tint) / 255f;
        }
        if (SettingManager.getInstance().isNightMode()) {
            r *= NIGHT_DIM;
            g *= NIGHT_DIM;
            b *= NIGHT_DIM;
        }
        if (r == 1f && g == 1f && b == 1f) {
            return null;
        }
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(r, g, b, 1f);
        return matrix;
    }

    private ColorFilter filter(boolean reset) {
        return reset ? null : getColorFilter();
    }

    // ---- view configs ----

    /** Applies the view config that BaseViewConfig maps to this screen, or skins the whole screen. */
    public void applySkin(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Class<? extends BaseViewConfig> config =
                BaseViewConfig.getConfigMap().get(activity.getClass().getSimpleName());
        if (config != null) {
            applySkin(config, root);
        } else {
            applySkin(root);
        }
    }

    public void applySkin(Class<? extends BaseViewConfig> configClass, Activity activity) {
        if (activity != null && activity.getWindow() != null) {
            applySkin(configClass, activity.getWindow().getDecorView());
        }
    }

    /**
     * Skins the rows of the config found under root; a config without rows skins the whole tree.
     */
    public void applySkin(Class<? extends BaseViewConfig> configClass, View root) {
        if (root == null) {
            return;
        }
        BaseViewConfig config = newConfig(configClass);
        ArrayList<ViewInfo> infos = config != null ? config.getViewInfos() : null;
        if (infos == null || config.rows.length == 0) {
            applySkin(root);
        }
        if (infos == null) {
            return;
        }
        for (ViewInfo info : infos) {
            View view = root.findViewById(info.id);
            if (view == null) {
                continue;
            }
            if (BitFlags.hasFlag(info.flags, CHILDREN)) {
                applyToChildren(view, config.getViewClasses(info.id), 0, info.flags & ~CHILDREN);
            } else {
                applySkin(view, info.flags, false);
            }
        }
    }

    private static BaseViewConfig newConfig(Class<? extends BaseViewConfig> configClass) {
        if (configClass == null) {
            return null;
        }
        try {
            Constructor<? extends BaseViewConfig> constructor = configClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    private void applyToChildren(View view, Class<? extends View>[] path, int depth, int flags) {
        if (path == null || depth >= path.length) {
            applySkin(view, flags, false);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (path[depth].isInstance(child)) {
                    applyToChildren(child, path, depth + 1, flags);
                }
            }
        }
    }

    public void apply(Class<? extends BaseViewConfig> configClass, View root) {
        applySkin(configClass, root);
    }

    public void applyViewConfig(Class<? extends BaseViewConfig> configClass, View root) {
        applySkin(configClass, root);
    }

    public void notifySkin(Class<? extends BaseViewConfig> configClass, View root) {
        applySkin(configClass, root);
    }

    public void dispatchEvent(Class<? extends BaseViewConfig> configClass, View root) {
        applySkin(configClass, root);
    }

    // ---- single views ----

    /**
     * Skins a whole tree through its colour-filter targets, which tint their own parts; other
     * views keep any filter the screen gave them.
     */
    public void applySkin(View view) {
        if (view instanceof ColorFilterTarget) {
            ((ColorFilterTarget) view).setColorFilter(getColorFilter());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i));
            }
        }
    }

    /** Skins one view by its kind. */
    public void applySkin(View view, boolean reset) {
        if (view instanceof ColorFilterTarget) {
            ((ColorFilterTarget) view).setColorFilter(filter(reset));
        } else if (view instanceof ImageView) {
            applyImageFilter(view, reset);
            applyViewFilter(view, reset);
        } else if (view instanceof ProgressBar) {
            applyTint(view, reset);
        } else if (view instanceof TextView) {
            applyTextFilter(view, reset);
            applyViewFilter(view, reset);
        } else {
            applyViewFilter(view, reset);
        }
    }

    public void applySkin(View view, int flags, boolean reset) {
        if (view == null) {
            return;
        }
        if (BitFlags.hasFlag(flags, TEXT)) {
            applyTextFilter(view, reset);
        }
        if (BitFlags.hasFlag(flags, BACKGROUND) || BitFlags.hasFlag(flags, DIVIDER)) {
            applyViewFilter(view, reset);
        }
        if (BitFlags.hasFlag(flags, IMAGE) || BitFlags.hasFlag(flags, CHECK)) {
            applyImageFilter(view, reset);
        }
        if (BitFlags.hasFlag(flags, WHOLE)) {
            if (view instanceof ColorFilterTarget) {
                ((ColorFilterTarget) view).setColorFilter(filter(reset));
            } else if (reset) {
                applySkin(view, true);
            } else {
                applySkin(view);
            }
        }
        if (BitFlags.hasFlag(flags, PROGRESS)) {
            applyTint(view, reset);
        }
    }

    public void applyTheme(View view, int flags, boolean reset) {
        applySkin(view, flags, reset);
    }

    public void applyImage(View view, int flags, boolean reset) {
        applySkin(view, flags, reset);
    }

    public void applyTextSkin(View view, boolean reset) {
        applyTextFilter(view, reset);
    }

    /** Icons set around a text. */
    public void applyTextFilter(View view, boolean reset) {
        if (view instanceof TextView) {
            for (Drawable drawable : ((TextView) view).getCompoundDrawables()) {
                applyDrawableFilter(drawable, reset);
            }
        }
    }

    public void applyButtonSkin(View view, boolean reset) {
        applySkin(view, reset);
    }

    public void setButtonSkin(View view, boolean reset) {
        applySkin(view, reset);
    }

    public void setViewSkin(View view, boolean reset) {
        applySkin(view, reset);
    }

    public void applyColorFilter(View view, boolean reset) {
        applySkin(view, reset);
    }

    public void applySelectorSkin(View view, boolean reset) {
        applySkin(view, reset);
    }

    public void applyHolderFilter(View view, int index, boolean reset) {
        applySkin(view, reset);
    }

    public void applyViewSkin(View view) {
        applySkin(view);
    }

    public void applyTabSkin(View tabGroup) {
        applySkin(tabGroup, WHOLE, false);
    }

    /** The image of an ImageView, or the check mark of a check box. */
    public void applyImageFilter(View view, boolean reset) {
        if (view instanceof ImageView) {
            ((ImageView) view).setColorFilter(filter(reset));
        } else if (view instanceof CompoundButton) {
            applyDrawableFilter(((CompoundButton) view).getButtonDrawable(), reset);
            applyTextFilter(view, reset);
        } else if (view != null) {
            applyViewFilter(view, reset);
        }
    }

    public void applyImageSkin(View view, boolean reset) {
        applyImageFilter(view, reset);
    }

    public void setImageSkin(View view, boolean reset) {
        applyImageFilter(view, reset);
    }

    public void applyViewFilter(View view, boolean reset) {
        if (view != null && view.getBackground() != null) {
            view.setBackgroundDrawable(tinted(view.getBackground(), reset));
        }
    }

    public void applyBackground(View view, boolean reset) {
        applyViewFilter(view, reset);
    }

    public void applyButtonTint(View view, boolean reset) {
        applyImageFilter(view, reset);
        applyViewFilter(view, reset);
    }

    /** Progress and thumb of a progress or seek bar. */
    public void applyTint(View view, boolean reset) {
        if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            if (bar.getProgressDrawable() != null) {
                bar.setProgressDrawable(tinted(bar.getProgressDrawable(), reset));
            }
            if (view instanceof AbsSeekBar && ((AbsSeekBar) view).getThumb() != null) {
                ((AbsSeekBar) view).setThumb(tinted(((AbsSeekBar) view).getThumb(), reset));
            }
        } else {
            applySkin(view, reset);
        }
    }

    public void applyDrawableFilter(Drawable drawable, boolean reset) {
        if (drawable != null) {
            tinted(drawable, reset);
        }
    }

    /** Drawables loaded from one resource share their state; the filter goes on an own copy. */
    private Drawable tinted(Drawable drawable, boolean reset) {
        Drawable own = drawable.mutate();
        own.setColorFilter(filter(reset));
        return own;
    }

    // ---- registered views and skin files ----

    public void register(View view) {
        if (view != null) {
            skinViews.add(new WeakReference<View>(view));
        }
    }

    public void addSkinView(View view) {
        register(view);
    }

    /** Re-reads the skin and skins the registered views again. */
    public void reload() {
        SkinDrawables.clearCache();
        for (int i = skinViews.size() - 1; i >= 0; i--) {
            View view = skinViews.get(i).get();
            if (view == null) {
                skinViews.remove(i);
            } else {
                applySkin(view);
            }
        }
    }
}
