/*
 * Frame layout with a pull-to-refresh header above an embedded InnerWebView. dispatchTouchEvent
 * scrolls this layout into negative Y when the page is at its top and the finger drags down.
 * onScrollChanged switches the header between arrow and progress and updates its text from the
 * pull distance. Releasing beyond headerHeight shows loading, sets refreshing and posts message
 * 1123 to WebGroupHandler, while the Scroller settles the header at -headerHeight. InnerWebView
 * adds query parameters to URLs, disables refresh for base-URL pages and hides the header once the
 * page scrolls; its parent-refresh methods set and clear the refreshing flag. release destroys the
 * web view, header and scroller that the touch and scroll methods use.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;

import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.multipletheme.colorUi.widget.ColorFrameLayout;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.util.Locale;

/**
 * 嵌入InnerWebView的FrameLayout，支持下拉刷新
 */
public class WebGroup extends ColorFrameLayout {

    private ImageView headerArrow, headerProgress;
    private TextView headerText;
    private View headerView;
    /**
     * Static: read from resources by the first instance and shared by every later one.
     */
    private static int headerHeight;
    private volatile Animation upAnimation;
    private volatile Animation downAnimation;

    InnerWebView webView;

    private boolean dragging;
    private int lastY;

    /**
     * False once the pull reaches headerHeight; isPullReady returns its inverse, and
     * setHeaderViewRefresh sets it from outside.
     */
    private boolean headerFlagDown = true;
    private boolean headerFlagRefresh = true;

    /**
     * 标识是否刷新中
     */
    boolean refreshing;
    /**
     * 设置刷新是否可用
     */
    private boolean refreshEnabled = true;
    /**
     * Animates this layout's own scroll back to 0 or -headerHeight; computeScroll applies each
     * step.
     */
    Scroller scroller;

    /**
     * Receives message 1123, posted 500 ms after a release past the header.
     */
    private Handler refreshHandler = new WebGroupHandler(this);

    public WebGroup(Context context) {
        super(context);
        initViews(context);
    }

    public WebGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public WebGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // With refresh off, touches go straight to the children and the header cannot be pulled.
        if (!refreshEnabled) {
            return super.dispatchTouchEvent(e);
        }

        final int action = e.getAction() & MotionEvent.ACTION_MASK;

        if (action == MotionEvent.ACTION_MOVE) {
            // Negative when the finger moves down.
            int dy = this.lastY - (int) e.getY();
            int scrollY = getScrollY();
            int webScrollY = webView.getScrollY();
            // The layout itself scrolls when it is already pulled or when the page is at its top
            // and the finger moves down. Otherwise lastY follows the finger and the page scrolls
            // normally.
            if (scrollY < 0 || (webScrollY == 0 && dy < 0)) {
                dragging = true;
                // Moves of 6 pixels or less leave lastY alone, so they add up. Larger ones scroll
                // by half, rounded: dy -21 gives scrollBy(0, -10). scrollBy goes through the
                // clamping scrollTo, so dragging back up stops at 0.
                if (Math.abs(dy) > 6) {
                    scrollBy(0, (int) (dy / 2.0f + 0.5f));
                    this.lastY = (int) e.getY();
                }
            } else {
                this.lastY = (int) e.getY();
            }
        } else if (action == MotionEvent.ACTION_DOWN) {
            this.lastY = (int) e.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            int scrollY = getScrollY();
            if (scrollY < -headerHeight) {
                // 下拉足够距离，回弹至headerHeight的位置，刷新操作
                if (!refreshing) {
                    if (headerText != null) {
                        headerText.setText(getContext().getString(R.string.tag_scroll_loading));
                    }
                    showLoading();
                    refreshing = true;
                    refreshHandler.sendEmptyMessageDelayed(1123, 500);
                }
                animateScrollTo(-headerHeight, 500);
            } else if (scrollY < 0 && scrollY >= -headerHeight) {
                // 下拉不够，回弹至默认位置
                animateScrollTo(0, 1000);
            }
        }
        // Every event still takes the normal dispatch, so the web view sees the drag as well.
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP) {
            dragging = false;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        webView.requestLayout();

        // While refreshing, the header keeps the loading state at any scroll position.
        if (refreshing) {
            if (headerText != null) {
                showLoading();
                headerText.setText(getContext().getString(R.string.tag_scroll_loading));
            }
        } else {
            if (headerArrow != null && headerArrow.getVisibility() != View.VISIBLE) {
                headerArrow.setVisibility(View.VISIBLE);
            }
            if (headerProgress != null && headerProgress.getVisibility() != View.GONE) {
                headerProgress.setVisibility(View.GONE);
            }

            int scrollY = getScrollY();
            if (scrollY <= -headerHeight) {
                // 下拉足够距离，即将刷新
                if (headerArrow != null && headerFlagDown) {
                    headerFlagDown = false;
                }
                if (headerText != null) {
                    headerText.setText(getContext().getString(R.string.tag_scroll_refresh));
                }
                headerFlagRefresh = true;
            } else if (scrollY < 0 && scrollY > -headerHeight) {
                // 下拉不够，还原
                if (headerArrow != null && !headerFlagDown && headerFlagRefresh) {
                    headerFlagRefresh = false;
                }
                if (headerText != null) {
                    headerText.setText(getContext().getString(R.string.tag_scroll_down));
                }
                headerFlagDown = true;
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // scroller is null after release, so nothing happens then.
        if (scroller != null && scroller.computeScrollOffset()) {
            if (scroller.isFinished()) {
                scrollTo(scroller.getFinalX(), scroller.getFinalY());
            } else {
                scrollTo(scroller.getCurrX(), scroller.getCurrY());
            }
            // Invalidating keeps computeScroll called until the animation ends; every step passes
            // the clamping scrollTo.
            invalidate();
        }
    }

    private void animateScrollTo(int y, int duration) {
        int scrollX = getScrollX();
        int scrollY = getScrollY();
        // X always returns to 0. Example: from -150 to -120 over 500 ms scrolls by +30.
        scroller.startScroll(scrollX, scrollY, 0 - scrollX, y - scrollY, duration);
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Both axes are clamped to 0 or below, so the layout can only move to reveal the header,
        // never beyond its resting position.
        if (x > 0) {
            x = 0;
        }
        if (y > 0) {
            y = 0;
        }
        super.scrollTo(x, y);
    }

    @Override
    public void scrollBy(int x, int y) {
        super.scrollBy(x, y);
    }

    public final InnerWebView getWebView() {
        return webView;
    }

    public final void release() {
        if (webView != null) {
            // The web view is removed and destroyed before its scroller and reload listener
            // references are cleared.
            removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView.scroller = null;
            webView.reloadListener = null;
            webView = null;
        }

        if (headerText != null) {
            if (headerText.getBackground() != null) {
                // Detaching the background's callback drops the drawable's link back to the header
                // text view.
                headerText.getBackground().setCallback(null);
            }
        }
        if (headerView != null) {
            removeView(headerView);
            headerView = null;
        }

        upAnimation = null;
        downAnimation = null;
        scroller = null;
        removeAllViews();
    }

    private void initViews(Context c) {
        FrameLayout.LayoutParams params;

        scroller = new Scroller(c);

        if (headerHeight == 0) {
            headerHeight = (int) getContext().getResources().getDimension(R.dimen.refresh_head_height);
        }
        headerView = View.inflate(getContext(), R.layout.mheaderview, null);
        headerArrow = (ImageView) headerView.findViewById(R.id.mHeaderImageView);
        headerProgress = (ImageView) headerView.findViewById(R.id.mHeaderProgressBar);
        headerProgress.setVisibility(View.GONE);
        headerText = (TextView) headerView.findViewById(R.id.mHeaderTextView);
        headerText.setText(getContext().getString(R.string.tag_scroll_down));

        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP;
        // A negative top margin of headerHeight hides the header just above the view; a scrollY of
        // -headerHeight shows it fully.
        params.setMargins(0, -headerHeight, 0, 0);
        addView(headerView, 0, params);

        webView = new InnerWebView(this,c);
        webView.setOnLongClickListener(new WebGroupLongClickListener(this));
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.setMargins(0, 0, 0, 0);
        addView(webView, 1, params);
    }

    private void showLoading() {
        if (headerArrow != null && headerArrow.getVisibility() != View.GONE) {
            headerArrow.setVisibility(View.GONE);
        }
        if (headerProgress != null && headerProgress.getVisibility() != View.VISIBLE) {
            headerProgress.setVisibility(View.VISIBLE);
            // The progress image's background is cast to AnimationDrawable; the animation starts
            // only when the view turns visible.
            AnimationDrawable frameAnimation = (AnimationDrawable) headerProgress.getBackground();
            frameAnimation.start();
        }
    }

    public void setRefreshEnable(boolean enable) {
        refreshEnabled = enable;
    }

    public final boolean isPullReady() {
        return !headerFlagDown;
    }

    public void setHeaderViewRefresh(boolean use) {
        headerFlagDown = use;

    }
    /**
     * Besides being an inner class, it keeps the WebGroup passed in as owner, and every owner call
     * goes through that field.
     */
    public class InnerWebView extends SuperWebView {
        final WebGroup owner;

        Scroller scroller;

        WebViewFilter reloadListener;

        private BooleanCallback loadUrlListener;

        public InnerWebView(WebGroup owner, Context context) {
            super(context);
            this.owner = owner;
            // Used only by smoothScrollToTop and this view's computeScroll.
            scroller = new Scroller(context);
            setFocusableInTouchMode(true);
            
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent e) {
            
            return super.dispatchTouchEvent(e);
        }
        

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);

            // Once the page scrolls more than 6 pixels down, the owner's header animation is
            // stopped and the header snapped away.
            if (owner.scroller != null && !owner.scroller.isFinished() && t > 6) {
                owner.scroller.forceFinished(true);
            }

            if (owner.getScrollY() != 0 && t > 6) {
                owner.scrollTo(0, 0);
            }
        }

        @Override
        public void computeScroll() {
            super.computeScroll();
            if (scroller.computeScrollOffset()) {
                if (scroller.isFinished()) {
                    scrollTo(scroller.getFinalX(), scroller.getFinalY());
                } else {
                    scrollTo(scroller.getCurrX(), scroller.getCurrY());
                }
                invalidate();
            }
        }

        @Override
        public void loadUrl(String url) {
            boolean parentUrl = false;
            // A base-URL page disables the owner's pull-to-refresh; nothing in this class turns it
            // back on.
            if (!TextUtils.isEmpty(url) && url.startsWith(BaseUrlProvider.getBaseUrl())) {
                parentUrl = true;
            }

            if (parentUrl) {
                owner.setRefreshEnable(false);
            }

            // Parameters are appended only if every condition holds. The URL is not javascript:
            // and not a base URL, and the load-url listener is absent or ready. An excluded URL
            // must be configured, and the URL contains neither it nor the no-param marker. It is
            // also not about:blank or an asset file.
            if (!(!TextUtils.isEmpty(url) && url.toLowerCase(Locale.getDefault()).startsWith("javascript:"))
                    && !parentUrl && (loadUrlListener == null || loadUrlListener.isReady())) {
                String baseUrl = DisplayUtil.getExcludedUrl();
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(baseUrl)) {
                    if (!url.contains(baseUrl) && !url.equals("about:blank")
                            && !url.startsWith("file:///android_asset/") && !url.contains(AppConstants.NO_PARAM_URL_PART)) {
                        url = UrlBuilder.appendParams(url);
                    }
                }
            }

            super.loadUrl(url);
        }

        @Override
        public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // Unlike loadUrl, the history URL always goes through appendParams, with no
            // exclusions.
            historyUrl = UrlBuilder.appendParams(historyUrl);
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }

        @Override
        public void reload() {
            try {
                String url = getUrl();
                // A reload listener that accepts this view takes over the reload entirely.
                if (reloadListener == null || !reloadListener.accept(this)) {
                    // 错误页或空白页时返回上一页
                    if ("file:///android_asset/NetConnectError.htm".equals(url) || "about:blank".equals(url)) {
                        goBack();
                    } else {
                        super.reload();
                    }
                }
            } catch (Exception e) {
                Logger.error(e);
            }

        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
            owner.setVisibility(visibility);
        }

        @Override
        public int getVisibility() {
            return owner.getVisibility();
        }

        public final void smoothScrollToTop() {
            int scrollX = getScrollX();
            int scrollY = getScrollY();
            // Scrolls the page back to (0, 0) over 1000 ms.
            scroller.startScroll(scrollX, scrollY, 0 - scrollX, 0 - scrollY, 1000);
            invalidate();
        }

        @Override
        public void scrollBy(int x, int y) {
            super.scrollBy(x, y);
        }

        @Override
        public void scrollTo(int x, int y) {
            super.scrollTo(x, y);
        }

        /**
         * While set, a release past the header posts no refresh message, and scrolling shows the
         * loading state.
         */
        public final void suspendParentRefresh() {
            owner.refreshing = true;
        }

        /**
         * Same effect as finishParentRefresh: snap the owner to 0 without animation if pulled,
         * then clear refreshing.
         */
        public final void endParentRefresh() {
            if (owner.getScrollY() < 0) {
                owner.scrollTo(0, 0);
            }
            owner.refreshing = false;
        }

        public final void finishParentRefresh() {
            if (owner.getScrollY() < 0) {
                owner.scrollTo(0, 0);
            }
            owner.refreshing = false;
        }

        public void setOnReloadListener(WebViewFilter l) {
            reloadListener = l;
        }

        public void setOnLoadUrlListener(BooleanCallback l) {
            loadUrlListener = l;
        }

        public final WebGroup getOwner() {
            return owner;
        }
    }
}
