// Stand-in for the pull-to-refresh library's base view (obfuscated name; not served by any registry): it holds the list, its mode, listeners and refreshing state, and tells when the last row comes into view; it has no pull gesture.
package com.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.LinearLayout;

public abstract class d<T extends View> extends LinearLayout {
    private final T refreshableView;
    private g mode = g.PULL_FROM_START;
    private j refreshListener;
    private h lastItemListener;
    private boolean refreshing;
    private int lastSeenCount = -1;
    private CharSequence label = "";

    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLastItem();
        }
    };

    public d(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = c(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** creates the list this view holds */
    protected abstract T c(Context context, AttributeSet attrs);

    /** the list */
    public final T k() {
        return refreshableView;
    }

    public final g h() {
        return mode;
    }

    public final void a(g mode) {
        this.mode = mode;
    }

    public final void a(j listener) {
        refreshListener = listener;
    }

    public final void a(h listener) {
        lastItemListener = listener;
    }

    /** the label of the refresh indicator */
    public final a i() {
        return new a() {
            @Override
            public void a(CharSequence text) {
                label = text;
            }
        };
    }

    /** refreshing ends */
    public final void p() {
        if (refreshing) {
            refreshing = false;
            z();
        }
    }

    /** the view starts refreshing, as a finished pull does, and tells its refresh listener */
    protected void a(boolean doScroll) {
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.a(this);
        }
    }

    /** back to the resting state */
    protected void z() {
        scrollTo(0, 0);
    }

    protected int t() {
        return 0;
    }

    protected void r() {
    }

    protected final void a(int value) {
        scrollTo(0, value);
    }

    protected final void b(int value) {
        scrollTo(0, value);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
        super.onDetachedFromWindow();
    }

    private void checkLastItem() {
        if (!(refreshableView instanceof AbsListView) || lastItemListener == null) {
            return;
        }
        AbsListView list = (AbsListView) refreshableView;
        int count = list.getCount();
        if (count > 0 && list.getLastVisiblePosition() == count - 1 && count != lastSeenCount) {
            lastSeenCount = count;
            lastItemListener.a();
        }
    }
}
