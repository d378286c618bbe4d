package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.qd.smreader.common.widget.CircleFlowIndicator;

/**
 * A ViewPager with page dots floating at its bottom and, when asked for, a title strip. Reports
 * page changes and single taps on a page.
 */
public class PagerLayout extends FrameLayout {
    private static final long AUTO_PLAY_PERIOD = 5000L;
    private final ViewPager viewPager;
    final PagerMode pagerMode;
    View indicatorView;
    int currentIndex;
    PageIndexListener pageChangedListener;
    private PageChangedListener singleTouchListener;
    private android.widget.TextView titleView;
    private boolean dampingSupport;
    private final GestureDetector tapDetector;
    private final Handler autoPlayHandler = new Handler(Looper.getMainLooper());
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            nextPage();
            autoPlayHandler.postDelayed(this, AUTO_PLAY_PERIOD);
        }
    };

    public PagerLayout(Context context) {
        this(context, null);
    }

    public PagerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, false);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyle, boolean hasTitle) {
        this(context, attrs, defStyle, hasTitle, PagerMode.NORMAL);
    }

    public PagerLayout(Context context, AttributeSet attrs, int defStyle, boolean hasTitle, PagerMode mode) {
        super(context, attrs, defStyle);
        pagerMode = mode == null ? PagerMode.NORMAL : mode;
        viewPager = new ViewPager(context);
        viewPager.addOnPageChangeListener(new PagerPageListener(this));
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        CircleFlowIndicator indicator = pagerMode == PagerMode.ADVANCED ? new CircleFlowIndicator(context)
                : new PagerIndicator(context);
        indicator.setGetViewFlowListener(new PageCountProvider(this));
        indicatorView = indicator;
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | (hasTitle ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL));
        if (hasTitle) {
            titleView = new android.widget.TextView(context);
            titleView.setTextColor(Color.WHITE);
            titleView.setBackgroundColor(0x80000000);
            titleView.setSingleLine(true);
            int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
            titleView.setPadding(padding, padding / 2, padding, padding / 2);
            addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            indicatorParams.rightMargin = padding;
        }
        addView(indicator, indicatorParams);

        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (singleTouchListener != null) {
                    singleTouchListener.onPageChanged(currentIndex);
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        currentIndex = viewPager.getCurrentItem();
        indicatorView.requestLayout();
        indicatorView.invalidate();
        if (indicatorView instanceof CircleFlowIndicator) {
            ((CircleFlowIndicator) indicatorView).setCurrentIndex(currentIndex);
        }
    }

    public int getPageCount() {
        return viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    /** Turns to the next page, from the last back to the first. */
    public void nextPage() {
        int count = getPageCount();
        if (count > 1) {
            viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
        }
    }

    public void setOnPagerChangedListener(PageIndexListener listener) {
        this.pageChangedListener = listener;
    }

    public void setOnSingleTouchListener(PageChangedListener listener) {
        this.singleTouchListener = listener;
    }

    /** Overscroll damping at the ends; the support ViewPager keeps its own edge effect. */
    public void setDampingSupport(boolean support) {
        this.dampingSupport = support;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Distance of the page dots from the bottom. */
    public void setFloatBottomMargin(int margin) {
        LayoutParams params = (LayoutParams) indicatorView.getLayoutParams();
        params.bottomMargin = margin;
        indicatorView.setLayoutParams(params);
    }

    public void startAutoPlay() {
        stopAutoPlay();
        autoPlayHandler.postDelayed(autoPlayTask, AUTO_PLAY_PERIOD);
    }

    public void stopAutoPlay() {
        autoPlayHandler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }
}
