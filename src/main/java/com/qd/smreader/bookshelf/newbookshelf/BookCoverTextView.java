/*
 * Draws a cover caption with its own Paint. setWidth supplies the drawing width and setType picks
 * the size and color. onDraw centers the text on one line if it fits; otherwise it splits it into
 * two lines and shortens the second with "...". Nothing is drawn while the width is 0.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.qd.smreader.R;
import com.qd.smreader.common.view.TextView;
import com.qd.smreader.util.DisplayUtil;

/**
 * 描述：书架封面文本
 *
 */
public class BookCoverTextView extends TextView {
    private Paint paint = null;
    private int maxWidth = 0;
    private String text = null;
    private Context context;

    public BookCoverTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint();
        paint.setTextSize(DisplayUtil.spToPx(12));
        paint.setColor(context.getResources().getColor(R.color.bookview_cover_floder_color));
        paint.setTextScaleX(1);
        paint.setAntiAlias(true);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
    }

    @Override
    public void setWidth(int width) {
        // Only stores the drawing width and does not call super, so the TextView's own width
        // setting is left unchanged.
        maxWidth = width;
    }

    public void setType(int type) {
        // 0=文件夹 1=文件
        if (type == 0) {
            paint.setTextSize(DisplayUtil.spToPx(12));
            paint.setColor(context.getResources().getColor(R.color.bookview_cover_floder_color));
        } else {
            paint.setTextSize(DisplayUtil.spToPx(14));
            paint.setColor(context.getResources().getColor(R.color.bookview_cover_file_color));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (maxWidth == 0)
            return;
        final String str = getText().toString();
        int len = measureText(str);
        // The comparison uses <=, so text exactly as wide as maxWidth also takes the two-line
        // path.
        if (maxWidth <= len) {

            String result = "";
            int breakIndex = str.length();

            // Characters are dropped from the end one at a time until the first line is narrower
            // than maxWidth; breakIndex ends as that line's length.
            while (maxWidth <= len) {
                breakIndex--;
                result = str.substring(0, breakIndex);
                len = measureText(result);
            }

            // The first line is centered, and the second line starts at the same x, so it has
            // maxWidth - paddingLeft of room.
            int paddingLeft = (maxWidth - len) / 2;
            canvas.drawText(result, paddingLeft, paint.getTextSize(), paint);
            String last = str.substring(breakIndex);
            int width = maxWidth - paddingLeft;
            int labelLen = measureText(last);
            // The remainder is shortened from its end, with "..." appended on each try, until the
            // result fits the remaining width.
            if (labelLen > width) {
                int count = last.length();
                result = "";
                while (labelLen > width) {
                    count--;
                    result = last.substring(0, count) + "...";
                    labelLen = measureText(result);
                }
                last = result;

            }
            // The first baseline sits at the text size and the second at 2.2 times it. A 36px size
            // gives baselines at 36 and 79.
            canvas.drawText(last, paddingLeft, (int) (paint.getTextSize() * 2.2), paint);
        } else {
            canvas.drawText(str, (maxWidth - len) / 2, paint.getTextSize(), paint);
        }
    }

    /**
     * The float width is truncated to an int.
     */
    private int measureText(String str) {
        return (int) paint.measureText(str);
    }
}
