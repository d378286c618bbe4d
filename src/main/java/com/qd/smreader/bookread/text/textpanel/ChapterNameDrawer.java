/*
 * Draws one chapter-name line at the top of the reading canvas, shortened with "..." when it would
 * not fit. drawChapterName gathers the text color, band height and margins, ellipsize trims the
 * text against the width left after the margins, and drawTextLine places it at the left margin
 * with its baseline centred in the band. Nothing is drawn unless the page mode is 1.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenInsets;
import com.qd.smreader.common.view.Margins;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

/**
 * 章节名面板
 */
public final class ChapterNameDrawer {


    /**
     * 文本超出可用宽度时截断并追加省略号
     */
    public static String ellipsize(Paint paint, int width, Margins margins, String text) {
        // A null paint or empty text is returned as is, so callers need no separate check.
        if (paint == null || TextUtils.isEmpty(text)) {
            return text;
        }
        int left = margins != null ? margins.left : 0;
        int right = margins != null ? margins.right : 0;
        float width2 = width - left - right;
        float width3 = paint.measureText(text);
        if (width3 < width2) {
            return text;
        } else {
            String str = text;
            // Tries longer and longer prefixes with "..." attached, and at the first prefix length
            // i that reaches the width keeps one character fewer. Example: if 0 to 7 characters
            // plus "..." fit and 8 do not, i is 8 and 7 characters are kept. If no prefix reaches
            // the width, the full text is returned.
            for (int i = 0, count = text.length(); i < count; i++) {
                float e = paint.measureText(text.substring(0, i) + "...");
                if (e >= width2 && i - 1 >= 0) {
                    str = text.substring(0, i - 1) + "...";
                    break;
                }
            }
            return str;
        }

    }

    public static void drawTextLine(Canvas canvas, Paint paint, int height, Margins margins, String text) {
        if (canvas == null || paint == null) {
            return;
        }

        if (text == null) {
            return;
        }

        int left = margins != null ? margins.left : 0;
        int top = margins != null ? margins.top : 0;
        int right = margins != null ? margins.right : 0;
        int bottom = margins != null ? margins.bottom : 0;

        float x = left;

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = -fm.ascent;
        // Centres the ascent height in the band between the top and bottom margins, then moves
        // down by the ascent to reach the baseline. Example: height 40, top 10, bottom 0, ascent
        // -20 and leading 0 give (40-10-0-20)/2 + 20 + 10 = 35.
        float y = (height - top - bottom - textHeight) / 2 + textHeight - fm.leading + top;
        canvas.drawText(text, x, y, paint);
    }
    
    /**
     * 绘制章节名
     */
    public static void drawChapterName(Canvas canvas, Paint paint, String text) {
        if (canvas == null || paint == null || !PanelLayoutHelper.isScrollMode()) {
            return;
        }

        paint.setColor(SettingManager.getInstance().getTextColor());
        int width = canvas.getWidth();
        int height = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_chapter_name_height) + 0.5f);

        Margins margins = PanelLayoutHelper.getChapterNamePadding();
        // getChapterNamePadding builds a new Margins on each call, so these changes do not carry
        // into later calls.
        margins.left -= ScreenInsets.getInsets().left;
        margins.right += DisplayUtil.dipToPx(4.0f);

        float imageSize = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33.0f);
        float imageHeight = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0f);
        // This is the width handed to ellipsize, which then also subtracts the left and right
        // margins.
        int chapterNameWidth = (int) (width - imageSize - imageHeight);
        drawTextLine(canvas, paint, height, margins, ChapterNameDrawer.ellipsize(paint, chapterNameWidth, margins, text));
    }
}
