package com.qd.smreader.bookshelf;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

/**
 * One page of the old shelf: the logo and the search bar above the table of books. At rest the
 * page is scrolled past both (the scroll distance); pulled down it shows the search bar (the search
 * distance) or the logo too (the top). When a drag ends the page settles on the nearer of the two
 * rest positions, through the show-top listener.
 */
public class BookShelfScrollView extends ScrollView {

    /** Polls the offset after a touch, to tell when the scroll has stopped. */
    final Handler scrollHandler = new ScrollHandler(this);
    int lastScrollY;
    /** The offset refresh() restores. */
    int savedScrollY;
    private BookshelfSelection showTopListener;
    private int searchDistance;
    private int scrollDistance;
    private boolean locked;
    private boolean editWindowShow;

    public BookShelfScrollView(Context context) {
        super(context);
    }

    public BookShelfScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowTopListener(BookshelfSelection listener) {
        showTopListener = listener;
    }

    public void setSearchDistance(int distance) {
        searchDistance = distance;
    }

    public void setScrollDistance(int distance) {
        scrollDistance = distance;
        savedScrollY = distance;
        requestLayout();
    }

    /** While the edit window shows, the page keeps its offset. */
    public void setEditWindowShow(boolean show) {
        editWindowShow = show;
    }

    public void lockScroll() {
        locked = true;
    }

    public void unlockScroll() {
        locked = false;
    }

    /** Shows the top of the page, the logo and the search bar. */
    public void showTop() {
        savedScrollY = 0;
        scrollTo(0, 0);
    }

    /** Scrolls the logo and the search bar away. */
    public void hideTop() {
        savedScrollY = scrollDistance;
        scrollTo(0, scrollDistance);
    }

    /** Restores the saved offset once the page is laid out. */
    public void refresh() {
        post(new ScrollToPanelTask(this));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content is at least a page plus the top, so the page can always rest past the top.
        if (getChildCount() > 0 && getMeasuredHeight() > 0
                && getChildAt(0).getMinimumHeight() != getMeasuredHeight() + scrollDistance) {
            getChildAt(0).setMinimumHeight(getMeasuredHeight() + scrollDistance);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !locked && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (locked) {
            return false;
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            scrollHandler.removeMessages(100);
            scrollHandler.sendMessageDelayed(scrollHandler.obtainMessage(100, this), 200);
        }
        return handled;
    }

    /** The scroll has stopped: the page settles on the search bar or past it. */
    void onScrollStopped() {
        savedScrollY = getScrollY();
        if (editWindowShow || showTopListener == null || getScrollY() >= scrollDistance) {
            return;
        }
        int page = getPage();
        if (page < 0) {
            return;
        }
        if (getScrollY() <= (searchDistance + scrollDistance) / 2) {
            showTopListener.isItemChecked(page);
        } else {
            showTopListener.isItemSelected(page);
        }
        savedScrollY = getScrollY();
    }

    /** The page shown by the pager this page is in (the page touched), or -1. */
    private int getPage() {
        ViewParent parent = getParent();
        while (parent instanceof View && !(parent instanceof android.support.v4.view.ViewPager)) {
            parent = parent.getParent();
        }
        return parent instanceof android.support.v4.view.ViewPager
                ? ((android.support.v4.view.ViewPager) parent).getCurrentItem() : -1;
    }
}
