package com.qd.smreader.bookread.text.textpanel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The status line under the text: the time on the left, the reading progress in the middle and
 * the battery level on the right.
 */
public class StateBannerView extends android.view.View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private float battery;
    private float percent;

    public StateBannerView(Context context) {
        super(context);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(size);
        requestLayout();
    }

    /** The battery level from 0 to 1. */
    public void setBattery(float battery) {
        this.battery = Math.max(0.0F, Math.min(1.0F, battery));
        invalidate();
    }

    public float getBattery() {
        return battery;
    }

    /** The reading progress from 0 to 1. */
    public void setPercent(float percent) {
        this.percent = Math.max(0.0F, Math.min(1.0F, percent));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (paint.getTextSize() * 1.6F) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float inner = getHeight() - getPaddingTop() - getPaddingBottom();
        float baseline = getPaddingTop() + (inner - (metrics.descent - metrics.ascent)) / 2 - metrics.ascent;
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        paint.setStyle(Paint.Style.FILL);
        canvas.drawText(timeFormat.format(new Date()), left, baseline, paint);
        String progress = String.format(Locale.getDefault(), "%.1f%%", percent * 100);
        canvas.drawText(progress, (left + right - paint.measureText(progress)) / 2, baseline, paint);
        // The battery: an outline with a small cap, filled by the level.
        float h = paint.getTextSize() * 0.7F;
        float w = h * 1.9F;
        float top = baseline - h;
        float capW = h / 6;
        float x = right - w - capW;
        float stroke = Math.max(1.0F, h / 10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(x, top, x + w, top + h, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(x + w, top + h / 3, x + w + capW, top + h * 2 / 3, paint);
        canvas.drawRect(x + stroke * 2, top + stroke * 2, x + stroke * 2 + (w - stroke * 4) * battery,
                top + h - stroke * 2, paint);
    }
}
