package com.qd.smreader.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A shelf that turns its pages sideways: three page containers (the page shown and the ones on
 * either side) follow the finger, and a fling or a drag past a third of the width settles on the
 * next or previous page. The adapter gives the view of each position.
 */
public class BookShelfFlingGallery extends FrameLayout {

    final Context context;
    final GalleryPage[] pages = new GalleryPage[3];
    Adapter adapter;
    final int animationDuration = 250;
    final Interpolator interpolator = new DecelerateInterpolator();
    /** A finger is on the gallery. */
    boolean isTouched;
    /** The finger has moved far enough to turn the page. */
    boolean isDragging;
    private final FlingAnimation animation;
    private final int touchSlop;
    private int currentIndex;
    private int currentPosition;
    private float downX;

    public BookShelfFlingGallery(Context context) {
        this(context, null);
    }

    public BookShelfFlingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new GalleryPage(this, i, this);
        }
        animation = new FlingAnimation(this);
    }

    static int getPrevIndex(int index) {
        return (index + 2) % 3;
    }

    static int getNextIndex(int index) {
        return (index + 1) % 3;
    }

    static int getFirstPosition() {
        return 0;
    }

    int getLastPosition() {
        return adapter == null ? -1 : adapter.getCount() - 1;
    }

    /** The scroll that puts the page of the index beside the current one: left, right, or on it. */
    int getViewOffset(int index, int current) {
        if (index == getPrevIndex(current)) {
            return getWidth();
        }
        if (index == getNextIndex(current)) {
            return -getWidth();
        }
        return 0;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        currentIndex = 0;
        currentPosition = 0;
        pages[currentIndex].showPage(currentPosition);
        pages[getNextIndex(currentIndex)].showPage(currentPosition + 1);
        pages[getPrevIndex(currentIndex)].showPage(currentPosition - 1);
        scrollPages(0);
    }

    private void scrollPages(int x) {
        for (GalleryPage page : pages) {
            page.scrollTo(x, currentIndex);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && !isTouched) {
            scrollPages(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            isTouched = true;
            isDragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            isDragging = true;
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            isTouched = false;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dx = ev.getX() - downX;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                isTouched = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                isDragging = true;
                scrollPages((int) -dx);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouched = false;
                isDragging = false;
                settle(dx);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Turns to the page the drag went to, or back to the page shown. */
    private void settle(float dx) {
        if (dx < -getWidth() / 3f && currentPosition < getLastPosition()) {
            currentIndex = getNextIndex(currentIndex);
            currentPosition++;
            pages[getNextIndex(currentIndex)].showPage(currentPosition + 1);
        } else if (dx > getWidth() / 3f && currentPosition > getFirstPosition()) {
            currentIndex = getPrevIndex(currentIndex);
            currentPosition--;
            pages[getPrevIndex(currentIndex)].showPage(currentPosition - 1);
        }
        animation.start(currentIndex);
        startAnimation(animation);
        pages[currentIndex].requestFocus();
    }
}
