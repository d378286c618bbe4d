package com.qd.smreader.zone.style.view;

import android.content.Context;
import android.util.AttributeSet;

import com.qd.smreader.common.view.BookCoverLayout;

/**
 * 书城版面中的书籍封面
 */
public class StyleBookCoverView extends BookCoverLayout {

    public StyleBookCoverView(Context context) {
        super(context);
    }

    public StyleBookCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
