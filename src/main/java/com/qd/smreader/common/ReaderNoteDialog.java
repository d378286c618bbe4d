package com.qd.smreader.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.setting.power.SavePower;

/**
 * The reader's eye-care layer: a warm, translucent sheet over the page that takes the blue out of
 * the light, and the reader's brightness. One layer is current at a time.
 */
public final class ReaderNoteDialog {
    /** The tint of the eye-care sheet when no strength is given. */
    private static final int DEFAULT_TINT = Color.argb(0x40, 0xFF, 0xB3, 0x40);
    private static ReaderNoteDialog current;

    private final Activity activity;
    private final ViewGroup container;
    private View sheet;
    private NoteDialogCallback callback;

    private ReaderNoteDialog(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    /** Makes the layer of the reader inside its page frame; it becomes the current one. */
    public static ReaderNoteDialog create(Activity activity, FrameLayout container) {
        current = new ReaderNoteDialog(activity, container);
        return current;
    }

    public void setCallback(NoteDialogCallback callback) {
        this.callback = callback;
    }

    /** Shows the eye-care sheet over the screen; strength is the sheet's alpha (0..255), -1 the default. */
    public static void show(Activity activity, int strength) {
        if (activity == null) {
            return;
        }
        if (current == null || current.activity != activity) {
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            current = new ReaderNoteDialog(activity, content);
        }
        current.showSheet(strength < 0 ? DEFAULT_TINT : (DEFAULT_TINT & 0x00FFFFFF) | ((strength & 0xFF) << 24));
    }

    private void showSheet(int color) {
        if (container == null) {
            return;
        }
        if (sheet == null) {
            sheet = new View(activity);
            sheet.setClickable(false);
            sheet.setFocusable(false);
        }
        sheet.setBackgroundColor(color);
        if (sheet.getParent() == null) {
            container.addView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        sheet.setVisibility(View.VISIBLE);
        sheet.bringToFront();
    }

    public boolean isShowing() {
        return sheet != null && sheet.getParent() != null && sheet.getVisibility() == View.VISIBLE;
    }

    /** Hides the current layer's sheet. */
    public static void hide() {
        if (current != null && current.sheet != null) {
            current.sheet.setVisibility(View.GONE);
        }
    }

    /** Takes the sheet of the current layer off the screen. */
    public static void clear() {
        if (current != null) {
            current.close();
        }
    }

    /** The screen goes to the background; the sheet comes back with show(). */
    public void onPause() {
        if (sheet != null && !SettingManager.getInstance().isEyeCareMode()) {
            sheet.setVisibility(View.GONE);
        }
    }

    public void close() {
        if (sheet != null && sheet.getParent() instanceof ViewGroup) {
            ((ViewGroup) sheet.getParent()).removeView(sheet);
        }
        sheet = null;
        if (current == this) {
            current = null;
        }
    }

    /** Sets the reader's brightness (0..255), or the system's for a negative value. */
    public static void applyBrightness(Activity activity, int brightness) {
        SavePower.applyBrightness(activity, brightness);
    }

    public static void setBrightness(Activity activity, int brightness) {
        applyBrightness(activity, brightness);
    }

    /** Follows the system brightness, or the reader's own when off. */
    public static void applySystemBrightness(Activity activity, boolean useSystem) {
        if (activity == null) {
            return;
        }
        if (useSystem) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            activity.getWindow().setAttributes(lp);
        } else {
            applyBrightness(activity, SettingManager.getInstance().getBrightness());
        }
    }
}
