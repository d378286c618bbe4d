/*
 * A touch filter whose intercept returns true for every motion event, so each event is claimed by
 * the filter.
 */
package com.qd.smreader.zone.style.view.form;

import android.view.MotionEvent;

import com.qd.smreader.common.view.TouchFilter;

/**
 * 触摸过滤器, 总是拦截触摸事件
 */
final class TouchConsumer implements TouchFilter
{

    TouchConsumer(final StyleCommentFormView view)
    {
        this.view = view;
    }

    @Override
    public final boolean intercept(MotionEvent paramMotionEvent)
    {
        return true;
    }

    final StyleCommentFormView view;
}
