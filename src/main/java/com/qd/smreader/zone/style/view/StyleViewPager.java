/*
 * Extends ViewPager so that a pager nested inside the current page can take horizontal drags. When
 * a hit tester is set, each down event finds the child showing the current page and asks the
 * tester for a nested ViewPager under the touch. While one is found, onInterceptTouchEvent returns
 * false, so the outer pager does not take the drag. Up or cancel clears the nested pager. Without
 * a hit tester the class behaves as a plain ViewPager.
 */
package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

public class StyleViewPager extends ViewPager {

    /**
     * Null until setStyleViewPagerCompat is called; while it is null the nested-pager lookup is
     * skipped.
     */
    private HitTester compat;
    /** 当前触摸下的内嵌ViewPager，手势期间由它处理横向滑动 */
    private ViewPager nestViewPager;

    private void setNestViewPager(ViewPager nestViewPager) {
        this.nestViewPager = nestViewPager;
    }

    /**
     * 是否允许边缘回弹效果
     */
    public void setDampingSupport(boolean support) {
        // OVER_SCROLL_NEVER removes the edge effect; otherwise the effect appears only when the
        // content can scroll.
        setOverScrollMode(support ? OVER_SCROLL_IF_CONTENT_SCROLLS : OVER_SCROLL_NEVER);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a nested pager is under the finger, the drag is left to it.
        if (nestViewPager != null) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public StyleViewPager(Context context) {
        super(context);
    }

    public StyleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyleViewPagerCompat(int mode) {
        compat = StyleHitTesterFactory.createHitTester(mode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Masking removes the pointer index bits, so the action type is compared on its own.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                if (compat != null) {
                    // 取出当前页对应的View
                    View pageView = null;

                    int position = getCurrentItem();
                    if (position >= 0 && getAdapter() != null) {

                        int count = getAdapter().getCount();

                        // Example: with no page margin, a page width of 1080 and current item 2,
                        // scrollX is 2160, so the child spanning 2160 to 3240 is chosen.
                        if (count > 0 && count > position) {
                            final int childCount = getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = getChildAt(i);
                                if (child != null) {
                                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                                    if (lp != null && lp instanceof android.support.v4.view.ViewPager.LayoutParams) {
                                        Log.d("ViewPager", "$$$ child.left = " + child.getLeft() + "; position: " + position + ".");
                                        // Children are not kept in page order, so the match is
                                        // made on the child that covers the current scroll offset.
                                        if (!((android.support.v4.view.ViewPager.LayoutParams) lp).isDecor
                                                && child.getLeft() <= getScrollX() && child.getRight() > getScrollX()) {
                                            pageView = child;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // 在当前页中查找需要嵌套处理的ViewPager
                    if (pageView != null && pageView instanceof ViewGroup) {
                        // If the tester returns null, the outer pager intercepts as usual.
                        setNestViewPager(compat.hitTest((ViewGroup) pageView, ev));
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                // 清空
                if (compat != null) {
                    setNestViewPager(null);
                }

                break;
            }
        }

        // The event always continues through the normal ViewPager dispatch.
        return super.dispatchTouchEvent(ev);
    }

}
