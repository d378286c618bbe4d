/*
 * Shared logic for finding a visible ViewPager under a point in a style list. findPagerAt picks
 * the topmost visible list child containing the point. If that child is a StyleView, it checks the
 * visible form views and returns the pager of a top-image or window-ad form when the point lands
 * on it. The same Rect instance is reused for every hit rect computed.
 */
package com.qd.smreader.zone.style.view;

import android.graphics.Rect;
import android.view.View;

import com.qd.smreader.zone.style.view.form.StyleTopImgFormView;
import com.qd.smreader.zone.style.view.form.StyleWinAdFormView;

import android.support.v4.view.ViewPager;

abstract class StyleHitTester implements HitTester {

    private Rect tempRect = new Rect();

    public StyleHitTester() {
    }

    protected final ViewPager findPagerAt(final StyleListView listView, final float x, final float y) {
        if (listView != null) {
            // Adds the list's scroll offset so the point is in the children's layout coordinates;
            // for example, y=50 with scrollY 200 tests y=250.
            final float pointX = x + listView.getScrollX();
            final float pointY = y + listView.getScrollY();
            StyleView styleView = null;
            final Rect tempRect = this.tempRect;
            // Scans from the last child backward so the child drawn on top wins. The first hit
            // ends the scan even when that child is not a StyleView, which then yields null.
            for (int j = listView.getChildCount() - 1; j >= 0; j--) {
                final View child = listView.getChildAt(j);
                if (child == null || child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                child.getHitRect(tempRect);
                if (tempRect.contains((int) pointX, (int) pointY)) {
                    if (child instanceof StyleView) {
                        styleView = (StyleView) child;
                    }
                    break;
                }
            }
            if (styleView != null) {
                final int formCount = styleView.getFormCount();
                for (int i = 0; i < formCount; i++) {
                    final FormView formView = styleView.getFormView(i);
                    if (formView != null && formView.getVisibility() == View.VISIBLE) {
                        formView.getHitRect(tempRect);
                        // Form hit rects are relative to the style view, so its left/top are
                        // subtracted from the point.
                        if (tempRect.contains((int) (pointX - styleView.getLeft()), (int) (pointY - styleView.getTop()))) {
                            // 命中了指定的样式表单，则尝试返回这个表单的ViewPager
                            ViewPager pager = null;
                            if (formView instanceof StyleTopImgFormView) {
                                pager = ((StyleTopImgFormView) formView).getViewPager();
                                if (pager != null && pager.getVisibility() == View.VISIBLE) {
                                    pager.getHitRect(tempRect);
                                    // Pager bounds sit below the top bar when it is shown, so its
                                    // height is also subtracted. For example, pointY 300, style
                                    // top 100 and bar 40 test y=160; a miss returns null.
                                    return tempRect.contains((int) (pointX - styleView.getLeft()),
                                            (int) (pointY - styleView.getTop() - (styleView.isTopBarShown() ? styleView.getTopBarHeight() : 0))) ? pager : null;
                                }
                            } else if (formView instanceof StyleWinAdFormView) {
                                pager = ((StyleWinAdFormView) formView).getViewPager();
                                if (pager != null && pager.getVisibility() == View.VISIBLE) {
                                    pager.getHitRect(tempRect);
                                    return tempRect.contains((int) (pointX - styleView.getLeft()),
                                            (int) (pointY - styleView.getTop() - (styleView.isTopBarShown() ? styleView.getTopBarHeight() : 0))) ? pager : null;
                                }
                            }
                            // Once a form is hit, the search ends; other form types, or a hidden
                            // or missing pager, give null.
                            return null;
                        }
                    }
                }
            }
        }
        return null;
    }
}
