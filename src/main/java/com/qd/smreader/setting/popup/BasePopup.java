package com.qd.smreader.setting.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.qd.smreader.bookread.text.textpanel.ZoomController;

/**
 * The base of the reader's popups: a full-screen transparent window over the text whose bars
 * slide in when it shows and out when it closes. bookLoader is the reader's handle for setting
 * changes and progress jumps.
 */
public abstract class BasePopup extends Dialog {
    private static final long OUT_DURATION = 200L;
    public final ZoomController bookLoader;

    protected BasePopup(Context context, boolean dimBehind, ZoomController bookLoader) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.bookLoader = bookLoader;
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (!dimBehind) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
        setCanceledOnTouchOutside(true);
    }

    /** Makes the bars visible and slides them in; a popup with one panel shows it. */
    protected void showMenu() {
        showPanel();
    }

    /** Slides the bars out; a popup with one panel hides it. */
    protected void hideMenu() {
        hidePanel();
    }

    /** Shows the popup's one panel. */
    protected void showPanel() {
    }

    /** Hides the popup's one panel. */
    protected void hidePanel() {
    }

    @Override
    public void show() {
        super.show();
        showMenu();
    }

    /** Closes the popup at once, without the bars sliding out. */
    public void close() {
        super.dismiss();
    }

    /** The menu goes at once, with no animation. */
    public void hideMenuWithoutAnimation() {
        close();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        hideMenu();
        Window window = getWindow();
        if (window != null && window.getDecorView() != null) {
            window.getDecorView().postDelayed(new DismissRunnable(this), OUT_DURATION);
        } else {
            super.dismiss();
        }
    }

    final void finishDismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static Animation getTopInAnimation() {
        return slide(-1.0F, 0.0F);
    }

    public static Animation getTopOutAnimation() {
        return slide(0.0F, -1.0F);
    }

    public static Animation getBottomInAnimation() {
        return slide(1.0F, 0.0F);
    }

    public static Animation getBottomOutAnimation() {
        return slide(0.0F, 1.0F);
    }

    /** A panel fades in. */
    protected static Animation getShowAnimation() {
        return fade(0.0F, 1.0F);
    }

    /** A panel fades out. */
    protected static Animation getHideAnimation() {
        return fade(1.0F, 0.0F);
    }

    /** Moves a bar by its own height, from fromY to toY. */
    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, fromY,
                Animation.RELATIVE_TO_SELF, toY);
        animation.setInterpolator(new AccelerateDecelerateInterpolator());
        animation.setDuration(OUT_DURATION);
        return animation;
    }

    private static Animation fade(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(OUT_DURATION);
        return animation;
    }
}
