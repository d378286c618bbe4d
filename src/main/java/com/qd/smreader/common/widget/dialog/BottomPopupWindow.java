package com.qd.smreader.common.widget.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * A full-screen popup whose panel slides up from the bottom; a touch outside the panel closes it.
 */
public class BottomPopupWindow {
    private static final long SLIDE_DURATION = 250L;
    private final Activity activity;
    private PopupWindow popupWindow;

    public BottomPopupWindow(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param view         the whole popup (its background dims the screen)
     * @param contentView  the panel inside it that slides in
     */
    public void show(View view, final View contentView) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        dismiss();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x80000000));
        popupWindow.setOutsideTouchable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && contentView != null
                        && (event.getY() < contentView.getTop() || event.getY() > contentView.getBottom())) {
                    dismiss();
                }
                return true;
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (contentView != null) {
            Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slideIn.setDuration(SLIDE_DURATION);
            contentView.startAnimation(slideIn);
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }
}
