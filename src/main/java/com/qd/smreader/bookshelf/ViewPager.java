package com.qd.smreader.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The shelf's pager. Paging can be locked (while the shelf is edited), and the show-top listener
 * hears when the user starts to drag (the search box closes) and which page comes to show (its
 * search bar is hidden again).
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    private boolean noScroll;
    BookshelfSelection showTopListener;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new ShowTopPageListener(this));
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    public void setShowTopListener(BookshelfSelection listener) {
        showTopListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
