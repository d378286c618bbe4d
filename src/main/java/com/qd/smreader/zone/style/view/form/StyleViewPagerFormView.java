/*
 * Abstract base for forms that hold a timed page switcher, tying the timer to the form's
 * lifecycle: onHide pauses it, onShow resumes it, and onRefresh drops the form list and destroys
 * the timer. pagerLayout, pageTitles and forms are package or protected fields for subclasses to
 * fill.
 */
package com.qd.smreader.zone.style.view.form;

import android.content.Context;
import android.util.AttributeSet;

import com.qd.netprotocol.FormEntity;
import com.qd.smreader.common.view.PageChangedListener;
import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.common.view.TimerPagerLayout;
import com.qd.smreader.zone.style.view.FormView;

import java.util.ArrayList;

/**
 * 带定时翻页的分组控件基类
 */
public abstract class StyleViewPagerFormView extends FormView {
    // 定时切换图片的控件
    TimerPagerLayout pagerLayout = null;

    String[] pageTitles;

    private boolean loaded = false;

    protected ArrayList<FormEntity.StyleForm> forms = null;

    /**
     * Both listeners are built once per instance and hold a reference to this form.
     */
    private PageIndexListener pageListener = new PageSelectListener(this);
    private PageChangedListener pageChangeListener = new FormItemClickListener(this);

    public StyleViewPagerFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StyleViewPagerFormView(Context context) {
        super(context);
    }

    @Override
    public final void onHide() {
        if (pagerLayout != null) {
            pagerLayout.pauseTimer();
        }

    }

    @Override
    public final void onShow() {
        if (pagerLayout != null) {
            pagerLayout.resumeTimer();
        }

    }

    @Override
    public final void onRefresh() {
        super.onRefresh();

        if (forms != null) {
            // The list is emptied before the reference is dropped.
            forms.clear();
            forms = null;
        }
        if (pagerLayout != null) {
            // The timer is destroyed, not just paused, but the pagerLayout reference is kept.
            pagerLayout.destroyTimer();
        }

    }

}
