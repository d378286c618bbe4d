package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Scroller;

import com.qd.smreader.R;
import com.qd.smreader.multipletheme.colorUi.widget.ColorFrameLayout;

/**
 * Container with pull-down-to-refresh over its content (the child views from the layout), plus
 * the state pages: loading, the network error page with a reload button, and the error view
 * (an image and a message, for example "no chats yet").
 */
public class RefreshGroup extends ColorFrameLayout {
    /** Mode bits: the header can be pulled to refresh; the content bounces at the bottom. */
    public static final int MODE_HEADER = 1, MODE_FOOTER = 2;
    private int mode = MODE_HEADER | MODE_FOOTER;
    private boolean footerRemoved;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private RefreshScrollListener headerListener;

    private final View headerView;
    private final ImageView headerArrow, headerProgress;
    private final TextView headerText;
    private final int headerHeight;
    private final Scroller scroller;
    private final int touchSlop;
    private float downY, lastY;
    private boolean dragging;

    private RefreshDispatcher dispatcher;
    private View errorView;

    public RefreshGroup(Context context) {
        this(context, null);
    }

    public RefreshGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) getResources().getDimension(R.dimen.refresh_head_height);
        headerView = View.inflate(context, R.layout.mheaderview, null);
        headerArrow = (ImageView) headerView.findViewById(R.id.mHeaderImageView);
        headerProgress = (ImageView) headerView.findViewById(R.id.mHeaderProgressBar);
        headerProgress.setVisibility(View.GONE);
        headerText = (TextView) headerView.findViewById(R.id.mHeaderTextView);
        headerText.setText(getContext().getString(R.string.tag_scroll_down));
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP);
        // Hidden above the group until the content is pulled down.
        params.topMargin = -headerHeight;
        addView(headerView, 0, params);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void removeFooterView() {
        footerRemoved = true;
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public void setOnHeaderViewRefreshListener(RefreshScrollListener listener) {
        this.headerListener = listener;
    }

    public void setHeaderTextViewColor(int color) {
        headerText.setTextColor(color);
    }

    public void setHeaderImageView(int resId) {
        headerArrow.setImageResource(resId);
    }

    public boolean isHeaderViewRefresh() {
        return refreshing;
    }

    /** Opens the header and asks the listener to refresh. */
    public void doHeaderViewRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        showHeaderLoading(true);
        animateScrollTo(-headerHeight);
        if (headerListener != null) {
            headerListener.onRefresh();
        }
    }

    public void doHeaderViewRefreshComplete() {
        refreshing = false;
        showHeaderLoading(false);
        animateScrollTo(0);
    }

    private void showHeaderLoading(boolean loading) {
        headerArrow.setVisibility(loading ? View.GONE : View.VISIBLE);
        headerProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        Drawable background = headerProgress.getBackground();
        if (background instanceof AnimationDrawable) {
            if (loading) {
                ((AnimationDrawable) background).start();
            } else {
                ((AnimationDrawable) background).stop();
            }
        }
        headerText.setText(getContext().getString(loading ? R.string.tag_scroll_loading : R.string.tag_scroll_down));
    }

    // ---- pulling ----

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != dispatcher && child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        return null;
    }

    private boolean canPullDown() {
        View content = getContentView();
        return refreshEnabled && (mode & MODE_HEADER) != 0 && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = getContentView();
        return refreshEnabled && (mode & MODE_FOOTER) != 0 && !footerRemoved
                && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = ev.getY();
            dragging = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = ev.getY() - downY;
            if (!dragging && Math.abs(dy) > touchSlop && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                dragging = true;
                lastY = ev.getY();
            }
            break;
        default:
            break;
        }
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // No child took the gesture, so the slop check runs here instead.
            onInterceptTouchEvent(event);
        }
        if (!dragging) {
            return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
        }
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_MOVE:
            // The content follows half the finger distance.
            int dy = (int) ((lastY - event.getY()) / 2);
            lastY = event.getY();
            scrollTo(0, getScrollY() + dy);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            dragging = false;
            if (!refreshing && getScrollY() <= -headerHeight && (mode & MODE_HEADER) != 0) {
                doHeaderViewRefresh();
            } else {
                animateScrollTo(refreshing ? -headerHeight : 0);
            }
            break;
        default:
            break;
        }
        return true;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!refreshing && t < 0) {
            headerText.setText(getContext().getString(t <= -headerHeight ? R.string.tag_scroll_refresh : R.string.tag_scroll_down));
        }
        if (headerListener != null) {
            headerListener.onScrollChanged(t);
        }
    }

    private void animateScrollTo(int y) {
        scroller.forceFinished(true);
        scroller.startScroll(0, getScrollY(), 0, y - getScrollY(), 300);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    // ---- state pages ----

    private RefreshDispatcher dispatcher() {
        if (dispatcher == null) {
            dispatcher = new RefreshDispatcher(getContext());
            errorView = View.inflate(getContext(), R.layout.layout_refresh_empty, null);
            dispatcher.setNoneView(errorView);
            dispatcher.setOnDispatcherListener(new ReloadListener() {
                @Override
                public void onReload() {
                    hideErrorPage();
                    if (headerListener != null) {
                        headerListener.onRefresh();
                    }
                }
            });
            addView(dispatcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        return dispatcher;
    }

    private void updateDispatcher() {
        if (dispatcher != null) {
            boolean shown = dispatcher.isLoading() || dispatcher.isErrorViewShow() || dispatcher.isNoneViewShow();
            dispatcher.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoadingView() {
        dispatcher().showLoading(false);
        updateDispatcher();
    }

    public void hideLoadingView() {
        if (dispatcher != null) {
            dispatcher.hideLoading();
            updateDispatcher();
        }
    }

    /** The network error page with its reload button. */
    public void showErrorPage() {
        dispatcher().showErrorView();
        updateDispatcher();
    }

    public void hideErrorPage() {
        if (dispatcher != null) {
            dispatcher.hideErrorView();
            updateDispatcher();
        }
    }

    /** The error view: the image and message set below. */
    public void showErrorView() {
        dispatcher().showNoneView();
        updateDispatcher();
    }

    public void hideErrorView() {
        if (dispatcher != null) {
            dispatcher.hideNoneView();
            updateDispatcher();
        }
    }

    public boolean isErrorViewShow() {
        return dispatcher != null && dispatcher.isNoneViewShow();
    }

    public void setErrorMessage(String message) {
        dispatcher();
        ((android.widget.TextView) errorView.findViewById(R.id.empty_message)).setText(message);
    }

    public void setErrorImage(int resId) {
        dispatcher();
        ((ImageView) errorView.findViewById(R.id.empty_image)).setImageResource(resId);
    }
}
