/*
 * A one-line label that draws text from the left padding, optionally followed by an icon bitmap
 * that is vertically centred. onMeasure sizes the view from the text width, the icon width, the
 * gap and the text size. The text setters request a new layout because they change that size,
 * while colour setters only redraw. onDraw picks the text colour from a ColorStateList when one is
 * set, otherwise from the plain colour.
 */
package com.qd.smreader.bookshelf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.qd.smreader.R;
import com.qd.smreader.common.view.SuperView;
import com.qd.smreader.util.DisplayUtil;

public class SyncLabelView extends SuperView {
    /**
     * Computed once when the class loads, in pixels.
     */
    private static final int gapWidth = DisplayUtil.dip2px(2.0F);  //图标文字之间的间隔

    private int textColor;  //文字颜色
    private float textSize;   //文字大小
    private int iconWidth;
    private int iconHeight;
    /**
     * Set by onMeasure and read by onDraw to centre the icon vertically.
     */
    private int iconTop;
    private String text = getResources().getString(R.string.syn_waitting);   //提示文字
    private Bitmap iconBitmap;
    private int textWidth;
    private boolean showIcon;
    private ColorStateList textColorStateList;   //文字颜色选择器
    private Paint textPaint;    //画笔

    public SyncLabelView(Context context) {
        this(context, null, 0);
    }

    public SyncLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SyncLabelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textSize = DisplayUtil.sp2px(14.0F);
        textColor = getResources().getColor(R.color.common_red);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Decoded once, so the icon size used for the reserved width never changes afterwards.
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_sync_more);
        iconWidth = iconBitmap.getWidth();
        iconHeight = iconBitmap.getHeight();
    }

    /**
     * Drops any state list so onDraw falls back to this plain colour.
     */
    public void setTextColor(int color) {
        textColor = color;
        textColorStateList = null;
        invalidate();
    }

    /**
     * Takes precedence over textColor in onDraw, though textColor remains the fallback for the
     * pressed lookup.
     */
    public void setTextColor(ColorStateList colorStateList) {
        this.textColorStateList = colorStateList;
        invalidate();
    }

    /**
     * For example, unit COMPLEX_UNIT_SP with size 14 gives 14 sp in pixels. A new layout is
     * requested because the measured height follows textSize.
     */
    public void setTextSize(int unit, int size) {
        textSize = TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    /**
     * A null or empty value is ignored, keeping both the previous text and the previous icon flag.
     */
    public void setText(String value, boolean showIcon) {
        if (!TextUtils.isEmpty(value)) {
            this.text = value;
            this.showIcon = showIcon;
            requestLayout();
            invalidate();
        }
    }

    /**
     * A resId of 0 or less is ignored, like an empty string in the overload above.
     */
    public void setText(int resId, boolean showIcon) {
        if (resId > 0) {
            text = getResources().getString(resId);
            this.showIcon = showIcon;
            requestLayout();
            invalidate();
        }
    }


    @Override
    public void setColorFilter(ColorFilter cf) {
        if (textPaint != null) {
            // The icon is drawn with this same paint, so the filter tints the icon as well as the
            // text.
            textPaint.setColorFilter(cf);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != textColorStateList) {
            // While pressed, the list's colour for the selected state is used, with textColor when
            // the list has none.
            if (isPressed()) {
                textPaint.setColor(textColorStateList.getColorForState(SELECTED_STATE_SET, textColor));
            } else {
                textPaint.setColor(textColorStateList.getDefaultColor());
            }
        } else {
            textPaint.setColor(textColor);
        }
        float startX = getPaddingLeft();
        // The baseline sits textSize pixels from the top.
        canvas.drawText(text, startX, textSize, textPaint);
        // The icon starts one gap past the end of the text.
        startX += textPaint.measureText(text) + gapWidth;
        if (showIcon) {
            canvas.drawBitmap(iconBitmap, startX, iconTop, textPaint);
        }
    }

    private int measuredWidth;
    private int measuredHeight;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Icon space is always reserved, even when showIcon is false. For example, text 80 + icon
        // 24 + gap 4 with no padding gives 108. The text is measured here, so a new text or size counts.
        textWidth = (int) (textPaint.measureText(text) + 0.5f);
        measuredWidth = textWidth + iconWidth + gapWidth + getPaddingLeft() + getPaddingRight();
        measuredHeight = (int) textSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);
        iconTop = (measuredHeight - iconHeight) >> 1;
    }


}
