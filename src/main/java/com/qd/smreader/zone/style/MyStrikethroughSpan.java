/*
 * Strikethrough span whose draw update switches strike-through off on the paint, so spanned text
 * is drawn without a line.
 */
package com.qd.smreader.zone.style;

import android.text.TextPaint;
import android.text.style.StrikethroughSpan;

/**
 * <b>功能：</b>删除线Span，绘制时关闭删除线效果<br/>
 * 
 */
class MyStrikethroughSpan extends StrikethroughSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setStrikeThruText(false);
    }

}
