/*
 * Lazily builds, styles and toggles a bottom-docked rolling panel with a seek bar inside a host
 * container. The first show inflates the layout, docks it at the bottom of a FrameLayout or
 * RelativeLayout container, wires the seek bar and exit button listeners, and loads 150 ms show
 * and hide animations; later calls reuse all of it. Each show restyles the panel only when the
 * rolling mode or skin changed since the previous call, then toggles visibility from the touch
 * point. The listener and handler helpers read the package-private fields callback, label,
 * activity and handler.
 */
package com.qd.smreader.common;

import android.app.Activity;
import android.graphics.PointF;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.qd.smreader.R;
import com.qd.smreader.common.view.Button;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.common.view.TextViewHelper;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinDrawables;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreaderlib.util.Logger;

public final class RollingBarController {
    /**
     * Stays null until a show call inflates it, and stays null if inflation throws.
     */
    View rollingView;
    RollingBarCallback callback;
    Activity activity;
    TextView label;
    private ViewGroup container;
    /**
     * Skin key applied last; starts null and is handed to isSkinChanged on each show.
     */
    private String themeKey;
    /**
     * Starts at -1 so the first show compares it with the current rolling mode and, for any other
     * value, restyles the panel.
     */
    private int lastRollingMode = -1;
    private Animation hideAnimation;
    private Animation showAnimation;
    private SeekBar seekBar;
    private View panelView;
    /**
     * Created with the default Handler constructor, so it is bound to the looper of the thread
     * that constructs the controller.
     */
    Handler handler = new RollingBarHandler(this);
    private SeekBar.OnSeekBarChangeListener seekListener = new RollingSeekBarListener(this);
    private View.OnClickListener exitClickListener = new RollingExitClickListener(this);

    private RollingBarController(Activity activity, ViewGroup container, TextView label) {
        this.activity = activity;
        this.container = container;
        this.label = label;
    }

    /**
     * Only way to build a controller; nothing is inflated or styled until show is called.
     */
    public static RollingBarController create(Activity activity, ViewGroup container, TextView label) {
        return new RollingBarController(activity, container, label);
    }

    /**
     * Hides the panel and reports false to the callback, but only once the panel has been
     * inflated.
     */
    public final void dismiss() {
        if (this.rollingView != null) {
            hideView();
            if (this.callback != null) {
                this.callback.setRollingVisible(false);
            }
        }
    }

    /**
     * A null view counts as not visible, so callers may pass a panel that was never inflated.
     */
    private static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * pointF is a touch position: when the panel is visible, a null point or one above panelView's
     * top on screen hides it, while a point at or below leaves it; when the panel is hidden it is
     * shown.
     */
    public final void show(PointF pointF) {
        if (this.rollingView == null) {
            try {
                this.rollingView = View.inflate(this.activity, R.layout.layout_rolling, null);
            } catch (Throwable th) {
                // A failed inflation is logged and leaves rollingView null, so docking and
                // listener wiring are skipped.
                Logger.error(th);
            }
            if (this.rollingView != null) {
                // A container that is neither a FrameLayout nor a RelativeLayout gets no panel
                // added.
                if (this.container instanceof FrameLayout) {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.BOTTOM;
                    this.container.addView(this.rollingView, layoutParams);
                } else if (this.container instanceof RelativeLayout) {
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    this.container.addView(this.rollingView, layoutParams2);
                }
            }
            if (this.rollingView != null) {
                if (SettingManager.getInstance().getReadingMode() == 1) {
                    SettingManager.getInstance();
                    SettingManager.applyReadingMode();
                }
                // panelView is looked up in the container, not in the panel, so it is found only
                // if the container holds that id.
                this.panelView = this.container.findViewById(R.id.panel_booster_opeat);
                this.seekBar = (SeekBar) this.rollingView.findViewById(R.id.bar_rolling);
                // Max is 99 and the seek listener shows 99 as "100%", so the label runs from 0% to
                // 98% and then jumps to 100%.
                this.seekBar.setMax(99);
                this.seekBar.setProgress(SettingManager.getInstance().getRollingProgress());
                this.seekBar.setOnSeekBarChangeListener(this.seekListener);
                SeekBar seekBar = this.seekBar;
                SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = this.seekListener;
                TextViewHelper.attachSeekBarTouchGuard(seekBar);
                this.rollingView.findViewById(R.id.btn_rolling_exit).setOnClickListener(this.exitClickListener);
            }
            this.hideAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.hide_anim);
            this.showAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.show_anim);
            // Both animations are forced to 150 ms, whatever the resource sets.
            this.hideAnimation.setDuration(150);
            this.showAnimation.setDuration(150);
        }
        boolean modeChanged = false;
        // The cached mode is updated on a change, so restyling happens once per change rather than
        // on every show.
        if (this.lastRollingMode != SettingManager.getInstance().getRollingMode()) {
            this.lastRollingMode = SettingManager.getInstance().getRollingMode();
            modeChanged = true;
        }
        boolean skinChanged = false;
        // The current skin is cached after a change so the next show compares against it.
        if (SkinManager.isSkinChanged(this.themeKey)) {
            this.themeKey = SkinDrawables.getCurrentSkin();
            skinChanged = true;
        }
        if (modeChanged || skinChanged) {
            // Restyling saves the rolling state, tints the seek bar, then recolors the panel
            // background, the exit button and both speed labels.
            SettingManager.getInstance().saveRollingState();
            ResourceHelper.tintSeekBar(this.seekBar);
            SkinManager.getInstance().applyTint(this.seekBar, false);
            // Panel background and padding need both the container and panelView.
            if (!(this.container == null || this.panelView == null)) {
                this.panelView.setBackgroundDrawable(ResourceHelper.getDrawable("text_buttom_bg", 0));
                int dipToPx = DisplayUtil.dipToPx(10.0f);
                // The same converted 10 dp pads left and right, and top and bottom padding are
                // reset to 0.
                this.panelView.setPadding(dipToPx, 0, dipToPx, 0);
            }
            if (this.rollingView != null) {
                Button button = (Button) this.rollingView.findViewById(R.id.btn_rolling_exit);
                if (button != null) {
                    button.setTextColor(ResourceHelper.getColor("btn_rolling_exit"));
                    button.setBackgroundDrawable(ResourceHelper.getDrawable("btn_roll_selector", 0));
                    SkinManager.getInstance().applyButtonTint(button, false);
                }
                int color = ResourceHelper.getColor("label_roll");
                ((TextView) this.rollingView.findViewById(R.id.label_slow)).setTextColor(color);
                ((TextView) this.rollingView.findViewById(R.id.label_rapid)).setTextColor(color);
            }
        }
        // getLocationOnScreen fills x then y; with the panel top at y 1500, a touch at y 800 hides
        // the panel and one at y 1600 keeps it.
        if (isVisible(this.rollingView)) {
            int[] location = new int[2];
            this.panelView.getLocationOnScreen(location);
            if (pointF == null || pointF.y < ((float) location[1])) {
                hideView();
            }
        } else {
            if (!isVisible(this.rollingView)) {
                // The panel is made visible and plays the show animation, then the seek bar is
                // resynced to the stored progress, which the seek listener may have saved since
                // the last show.
                this.rollingView.setVisibility(View.VISIBLE);
                this.rollingView.startAnimation(this.showAnimation);
            }
            int rollingProgress = SettingManager.getInstance().getRollingProgress();
            if (this.seekBar != null) {
                this.seekBar.setProgress(rollingProgress);
            }
        }
    }

    public final void setCallback(RollingBarCallback rollingBarCallback) {
        this.callback = rollingBarCallback;
    }

    /**
     * Sets the panel GONE and plays the hide animation; a panel already hidden or never inflated
     * is left alone, so a second call has no effect.
     */
    final void hideView() {
        if (isVisible(this.rollingView)) {
            this.rollingView.setVisibility(View.GONE);
            this.rollingView.startAnimation(this.hideAnimation);
        }
    }
}
