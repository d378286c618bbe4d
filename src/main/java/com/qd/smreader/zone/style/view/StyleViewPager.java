package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.view.ViewPager;

/**
 * On touch down, finds the child whose layout params hold the position from b() and asks the hit
 * tester for a nested pager under the touch.
 */
public class StyleViewPager extends ViewPager {

    private HitTester compat;

    public StyleViewPager(Context context) {
        super(context);
    }

    public StyleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Until this is called compat is null, and touches pass straight to ViewPager.
     */
    public void setStyleViewPagerCompat(int mode) {
        compat = StyleHitTesterFactory.createHitTester(mode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Masking drops the pointer index bits so multi-touch DOWN/UP values still match the
        // cases.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        switch (action) {
            case MotionEvent.ACTION_DOWN: {

                if (compat != null) {
                    // 取出当前页对应的View
                    View pageView = null;

                    int position = b();
                    if (position >= 0 && a() != null) {

                        int count = a().a();

                        // Skips the search when count is 0 or position is not below count.
                        if (count > 0 && count > position) {
                            final int childCount = getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                View child = getChildAt(i);
                                if (child != null) {
                                    ViewGroup.LayoutParams lp = child.getLayoutParams();
                                    if (lp != null && lp instanceof android.support.v4.view.ViewPager.LayoutParams) {
                                        android.support.v4.view.ViewPager.LayoutParams params = (android.support.v4.view.ViewPager.LayoutParams) lp;
                                        Log.d("ViewPager",
                                                "$$$ params.position = " + params.e + "; position: " + position + ".");
                                        // Children are not kept in page order, so the match is
                                        // made on the position stored in each child's params.
                                        if (params.e == position) {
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
                        setNestViewPager(compat.hitTest((ViewGroup) pageView, ev));
                    }
                }

                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {

                // 清空
                if (compat != null) {
                    // Reset at the end of every gesture so a nested pager is not carried into the
                    // next one.
                    setNestViewPager(null);
                }

                break;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

}
