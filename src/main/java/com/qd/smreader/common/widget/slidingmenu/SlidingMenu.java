package com.qd.smreader.common.widget.slidingmenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu on the left, behind the content; the content slides right to show it, by a drag or by
 * {@link #showMenu(boolean)}, and back by {@link #showContent(boolean)}.
 */
public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    private final FrameLayout behind;
    private final CustomViewAbove above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_FULLSCREEN;
    private int touchModeBehind = TOUCHMODE_MARGIN;
    private int behindOffset;
    private Drawable shadow;
    private int shadowWidth;
    private boolean slidingEnabled = true;
    private boolean menuShowing;
    private ValueAnimator animator;
    private OnMenuListener menuListener;
    private OnSlideListener slideListener;
    private MenuFilter menuFilter;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behind = new FrameLayout(context);
        above = new CustomViewAbove(context, this);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setWillNotDraw(false);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    public void setMenu(View view) {
        behind.removeAllViews();
        behind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        behind.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
    }

    public void setContent(View view) {
        above.setContent(view);
    }

    public View getContent() {
        return above.getContent();
    }

    /** The width of the content that stays visible beside the open menu. */
    public void setLeftBehindOffset(int offset) {
        behindOffset = offset;
        behind.setPadding(0, 0, offset, 0);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
        invalidate();
    }

    public void setShadowWidth(int width) {
        shadowWidth = width;
        invalidate();
    }

    public void addIgnoredView(View view) {
        if (view != null && !ignoredViews.contains(view)) {
            ignoredViews.add(view);
        }
    }

    List<View> getIgnoredViews() {
        return ignoredViews;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public boolean isSlidingEnabled() {
        return slidingEnabled;
    }

    public void setOnMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    public void setOnSlideListener(OnSlideListener listener) {
        slideListener = listener;
    }

    public void setMenuFilter(MenuFilter filter) {
        menuFilter = filter;
    }

    boolean canOpen() {
        return menuFilter == null || menuFilter.canOpenMenu();
    }

    /** True when the menu is open or opening. */
    public boolean isMenuShowing() {
        return menuShowing;
    }

    /** True when any part of the menu shows. */
    public boolean isMenuVisible() {
        return menuShowing || above.getTranslationX() > 0;
    }

    int getMenuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - behindOffset);
    }

    public void showMenu(boolean animate) {
        slideTo(true, animate);
    }

    public void showContent(boolean animate) {
        slideTo(false, animate);
    }

    public void closeMenu() {
        showContent(true);
    }

    public void toggle(boolean animate) {
        slideTo(!menuShowing, animate);
    }

    void moveAbove(float offset) {
        float x = Math.max(0, Math.min(getMenuWidth(), offset));
        above.setTranslationX(x);
        behind.setVisibility(x > 0 ? View.VISIBLE : View.INVISIBLE);
        if (slideListener != null) {
            slideListener.onSlide(getMenuWidth() == 0 ? 0 : x / getMenuWidth());
        }
        invalidate();
    }

    private void slideTo(final boolean open, boolean animate) {
        if (animator != null) {
            animator.cancel();
        }
        menuShowing = open;
        float target = open ? getMenuWidth() : 0;
        if (!animate || above.getTranslationX() == target) {
            moveAbove(target);
            notifyState(open);
            return;
        }
        animator = ValueAnimator.ofFloat(above.getTranslationX(), target);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveAbove((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
                if (!cancelled) {
                    notifyState(open);
                }
            }
        });
        animator.start();
    }

    private void notifyState(boolean open) {
        if (menuListener != null) {
            if (open) {
                menuListener.onMenuOpened();
            } else {
                menuListener.onMenuClosed();
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0 && above.getTranslationX() > 0) {
            int right = (int) (above.getLeft() + above.getTranslationX());
            shadow.setBounds(right - shadowWidth, above.getTop(), right, above.getBottom());
            shadow.draw(canvas);
        }
    }
}
