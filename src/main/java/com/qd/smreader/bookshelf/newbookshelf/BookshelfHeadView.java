/*
 * Returning true from dispatchTouchEvent while edit mode is on consumes every event before any
 * header child sees it; otherwise dispatch proceeds normally.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 编辑模式下拦截头部的所有触摸事件
 */
public class BookshelfHeadView extends RelativeLayout {

    public BookshelfHeadView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (StatusManagerHolder.INSTANCE.isEditMode()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
