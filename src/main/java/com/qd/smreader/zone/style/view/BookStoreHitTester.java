/*
 * Hit tester for the book store home layout. It finds the ViewPager under a touch and delegates to
 * findPagerAt.
 */
package com.qd.smreader.zone.style.view;

import android.view.MotionEvent;
import android.view.ViewGroup;

import com.qd.smreader.zone.BookStoreLayout;

import android.support.v4.view.ViewPager;

/**
 * 书城首页命中测试实现
 */
class BookStoreHitTester extends StyleHitTester {

    @Override
    public final ViewPager hitTest(final ViewGroup container, final MotionEvent event) {
        if (container != null && container instanceof BookStoreLayout && event != null) {
            final StyleLayout styleLayout = ((BookStoreLayout) container).getStyleLayout();
            final StyleListView listView = styleLayout.getListView();
            // Subtracts the style layout's and list view's left/top offsets to move the event into
            // list coordinates. For example, x=100 with offsets 10 and 5 becomes 85.
            return findPagerAt(listView,
                    event.getX() - styleLayout.getLeft() - listView.getLeft(), event.getY() - styleLayout.getTop() - listView.getTop());
        }
        return null;
    }
}
