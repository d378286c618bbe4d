package com.qd.smreader.setting.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.qd.smreader.R;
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

    /** Makes the bars visible and slides them in. */
    protected abstract void showMenu();

    /** Slides the bars out. */
    protected abstract void hideMenu();

    @Override
    public void show() {
        super.show();
        showMenu();
    }

    /** Closes the popup at once, without the bars sliding out. */
    public void close() {
        super.dismiss();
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

    protected final Animation getTopInAnimation() {
        return load(R.anim.popup_top_in);
    }

    protected final Animation getTopOutAnimation() {
        return load(R.anim.popup_top_out);
    }

    protected final Animation getBottomInAnimation() {
        return load(R.anim.popup_bottom_in);
    }

    protected final Animation getBottomOutAnimation() {
        return load(R.anim.popup_bottom_out);
    }

    private Animation load(int res) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), res);
        animation.setDuration(OUT_DURATION);
        return animation;
    }
}
