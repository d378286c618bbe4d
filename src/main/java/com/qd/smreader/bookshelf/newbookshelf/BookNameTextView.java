/*
 * Draws a book name on one line with its own Paint, cutting it in the middle with "..." to fit the
 * width set by setWidth. Unread books get a dot bitmap at the left, and their text starts 10dp in.
 * Nothing is drawn while the width is 0.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

/**
 * 描述：书架书名文本
 *
 */
public class BookNameTextView extends TextView {
    private Paint paint = null;
    private int maxWidth = 0;
    private String text = null;
    private Context context;
    // 是否已读
    private boolean isRead;
    // 当前绘制的小圆点
    private static Bitmap circleBitmap = null;

    public BookNameTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        // The TextView's text size is copied into the paint only here; the shown code never
        // updates it later.
        paint.setTextSize(getTextSize());
        paint.setColor(context.getResources().getColor(R.color.bookview_bookname_color));
        paint.setTextScaleX(1);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        if (circleBitmap == null) {
            circleBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.noread_circle_red)).getBitmap();
        }
    }

    @Override
    public void setWidth(int width) {
        maxWidth = width;
    }

    public void setIsRead(boolean read) {
        isRead = read;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxWidth == 0)
            return;
        final String str = getText().toString();

        if (isRead) {
            String ellipsize = ellipsize(str, maxWidth);
            canvas.drawText(ellipsize, 0, paint.getTextSize(), paint);
        } else {
            int leftSpace = DisplayUtil.dipToPx(context, 10);
            String ellipsize = ellipsize(str, maxWidth - leftSpace);
            // The dot's left edge is at 0 and its top at half the text size.
            canvas.drawBitmap(circleBitmap, 0, paint.getTextSize() / 2, paint);
            canvas.drawText(ellipsize, leftSpace, paint.getTextSize(), paint);
        }
    }

    private String ellipsize(String str, int width) {
        int len = measureText(str);
        if (len > width) {
            String result = "";
            // The cut starts at the middle. For 9 characters, ceil(4.5) = 5, so both indexes start
            // at 5. Their even sum moves left to 4; the odd sum 9 then moves right to 6, and so
            // on. The removed span grows alternately on each side and stays centered.
            int breakIndex = (int) Math.ceil(str.length() / 2.0);
            int leftIndex = breakIndex;
            int rightIndex = breakIndex;
            while (len > width) {
                // 左右界点交替移动
                if ((leftIndex + rightIndex) % 2 == 0) {
                    leftIndex--;
                } else {
                    rightIndex++;
                }
                // Each pass rebuilds the string and measures it again, so the loop stops at the
                // first candidate that fits.
                result = str.substring(0, leftIndex) + "..." + str.substring(rightIndex);
                len = measureText(result);
            }
            return result;
        }
        return str;
    }

    private int measureText(String str) {
        return (int) paint.measureText(str);
    }

}
