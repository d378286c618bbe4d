package com.qd.smreader.common.widget.slidingmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The layer above the menu: holds the content view and follows horizontal drags, so the menu
 * behind shows on the left.
 */
public class CustomViewAbove extends FrameLayout {

    private final SlidingMenu menu;
    private View content;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int edgeWidth;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean ignoreGesture;
    private VelocityTracker velocityTracker;

    CustomViewAbove(Context context, SlidingMenu menu) {
        super(context);
        this.menu = menu;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        edgeWidth = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        if (view != null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    View getContent() {
        return content;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : menu.getIgnoredViews()) {
            if (view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getGlobalVisibleRect(rect);
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!menu.isSlidingEnabled()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
                ignoreGesture = isInIgnoredView(ev) || (!menu.isMenuShowing()
                        && menu.getTouchModeAbove() == SlidingMenu.TOUCHMODE_MARGIN && ev.getX() > edgeWidth);
                // While the menu is open, the content beside it only closes the menu.
                return menu.isMenuShowing();
            case MotionEvent.ACTION_MOVE:
                if (!ignoreGesture && startDrag(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getRawX() - downX;
        float dy = ev.getRawY() - downY;
        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            if (!menu.isMenuShowing() && (dx < 0 || !menu.canOpen())) {
                ignoreGesture = true;
                return false;
            }
            dragging = true;
            lastX = ev.getRawX();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!menu.isSlidingEnabled()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        MotionEvent rawEvent = MotionEvent.obtain(ev);
        rawEvent.setLocation(ev.getRawX(), ev.getRawY());
        velocityTracker.addMovement(rawEvent);
        rawEvent.recycle();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                downY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !ignoreGesture) {
                    startDrag(ev);
                }
                if (dragging) {
                    float offset = getTranslationX() + ev.getRawX() - lastX;
                    lastX = ev.getRawX();
                    menu.moveAbove(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocity = velocityTracker.getXVelocity();
                    boolean open;
                    if (Math.abs(velocity) > minFlingVelocity) {
                        open = velocity > 0;
                    } else {
                        open = getTranslationX() > menu.getMenuWidth() / 2f;
                    }
                    if (open) {
                        menu.showMenu(true);
                    } else {
                        menu.showContent(true);
                    }
                } else if (menu.isMenuShowing() && Math.abs(ev.getRawX() - downX) <= touchSlop) {
                    menu.showContent(true);
                }
                dragging = false;
                ignoreGesture = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }
}
