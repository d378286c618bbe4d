/*
 * Draws single lines of header and footer text, and a battery icon, into a band of the reading
 * canvas. Each text helper computes a baseline that centres the font ascent between the band's top
 * and bottom margins, adds a caller offset, and sets x for left or right alignment. drawDetailText
 * first measures the text for right alignment and then passes it to drawAlignedText.
 * getDetailHeight gives the band height to reserve, which depends on whether the detail is visible
 * and on the page mode.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.common.view.Margins;
import com.qd.smreader.util.DisplayUtil;

/**
 * 阅读面板绘制通用类
 */
public final class PanelDrawHelper {

    /**
     * 获取detail高度
     */
    public static final int getDetailHeight() {
        // The resource dimension is rounded half up by adding 0.5 before the int cast. When the
        // detail is hidden, page mode 1 still keeps a 2dp band and the other modes get 0.
        if (SettingManager.getInstance().isDetailVisible()) {
            return (int) (ApplicationInit.appContext.getResources()
                    .getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5f);
        } else {
            if (SettingManager.getInstance().getPageMode() == 1) {
                return DisplayUtil.dipToPx(2.0f);
            }
        }

        return 0;
    }

    /**
     * 绘制文本行
     * <p>
     * 定位为右侧
     * 
     * @param width
     *            视图宽度
     * @param height
     *            视图高度
     * @param margins
     *            边距
     * @param text
     *            待绘字符串
     * @param offset
     *            偏移量
     */
    public static void drawLineText(Canvas canvas, Paint paint, int width, int height, Margins margins, String text,
            int offset, float width2, float letterSpacing) {
        if (canvas == null || paint == null) {
            return;
        }

        paint.setTextAlign(Paint.Align.LEFT);

        int left = margins != null ? margins.left : 0;
        int top = margins != null ? margins.top : 0;
        int right = margins != null ? margins.right : 0;
        int bottom = margins != null ? margins.bottom : 0;

        // Right-aligned: the text starts width2 plus letterSpacing in from the right margin, so
        // width2 must be the measured width of the text.
        float x = width - right - width2 - letterSpacing;
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = -fm.ascent;
        // Same centring as drawAlignedText, with offset added last to move the whole line up or
        // down.
        float y = (height - top - bottom - textHeight) / 2 + textHeight - fm.leading + top + offset;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 绘制detail文本
     * <p>
     * 按类型定位
     * 
     * @param text
     *            待绘字符串
     * @param type
     *            类型
     */
    public static void drawDetailText(Canvas canvas, Paint paint, String text, int type) {
        // Draws only in page mode 1.
        if (canvas == null || paint == null || !PanelLayoutHelper.isScrollMode()) {
            return;
        }

        paint.setColor(SettingManager.getInstance().getTextColor());
        int width = canvas.getWidth();
        int height = (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5f);

        Margins margins = PanelLayoutHelper.getPaddingWithMargin();
        float width2 = 0;
        if (type == 1) {
            if (text != null && text.length() > 0) {
                int count = text.length();
                float[] widths = new float[count];
                // Each character width is rounded up to a whole pixel before summing, so width2
                // can be larger than the exact width by up to one pixel per character. Example:
                // widths 10.2 and 9.7 sum to 11 + 10 = 21.
                paint.getTextWidths(text, widths);
                for (int i = 0; i < count; i++) {
                    width2 += (float) (int) Math.ceil(widths[i]);
                }
            }
        }

        // For type 0, width2 stays 0 and has no effect, because left alignment uses only the left
        // margin.
        drawAlignedText(canvas, paint, width, height, margins, text, HeaderFooterPainter.getInstance().getDetailOffset(), type,
                width2);
    }

    /**
     * 绘制指定位置的文本
     * <p>
     * type 0---定位到左侧 1---定位到右边
     */
    public static void drawAlignedText(Canvas canvas, Paint paint, int width, int height, Margins margins, String text,
            int offset, int type, float width2) {
        if (canvas == null || paint == null) {
            return;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        int left = margins != null ? margins.left : 0;
        int top = margins != null ? margins.top : 0;
        int right = margins != null ? margins.right : 0;
        int bottom = margins != null ? margins.bottom : 0;

        float x = 0;
        // Types other than 0 and 1 leave x at 0, the canvas edge.
        if (type == 0) {
            x = left;
        } else if (type == 1) {
            x = width - right - width2;
        }

        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = -fm.ascent;
        // Example: height 50, top 5, bottom 5, ascent -20, leading 0 and offset 2 give
        // (50-10-20)/2 + 20 + 5 + 2 = 37.
        float y = (height - top - bottom - textHeight) / 2 + textHeight - fm.leading + top + offset;
        canvas.drawText(text, x, y, paint);

    }

    /**
     * 绘制页眉电池图形
     * 
     * @param ratio
     *            电池电量比例
     */
    public static void drawFrame(Canvas canvas, Paint paint, int width, int height, Margins margins, float frameWidth,
            float frameHeight, float ratio, int offset) {
        if (canvas == null || paint == null) {
            return;
        }

        paint.setTextAlign(Paint.Align.LEFT);
        // Only margins.right, top and bottom are used. The icon's right edge sits margins.right in
        // from the canvas width, and the icon is centred between the top and bottom margins, then
        // moved down by offset plus 2.5 px.
        int left = margins != null ? margins.right : 0;
        int top = margins != null ? margins.top : 0;
        int right = margins != null ? margins.bottom : 0;

        float x = width - left - frameWidth;
        float y = (height - top - right - frameHeight) / 2 + top + offset + 2.5F;

        float lineWidth = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0F);
        // The outline is five filled rectangles, each lineWidth thick: a head 4dp tall, centred in
        // the last lineWidth column, and a box whose right wall sits just inside that head.
        float headWidthHeight = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F);
        // head
        canvas.drawRect(x + frameWidth - lineWidth, y + (frameHeight - headWidthHeight) / 2, x + frameWidth, y + (frameHeight - headWidthHeight) / 2 + headWidthHeight,
                paint);
        // left
        canvas.drawRect(x, y, x + lineWidth, y + (frameHeight), paint);
        // top
        canvas.drawRect(x, y, x + frameWidth - lineWidth, y + lineWidth, paint);
        // right
        canvas.drawRect(x + frameWidth - (lineWidth * 2), y, x + frameWidth - lineWidth, y + (frameHeight), paint);
        // bottom
        canvas.drawRect(x, y + (frameHeight) - lineWidth, x + frameWidth - lineWidth, y + (frameHeight), paint);

        // The fill is inset 1.5dp on the left, top and bottom and 2.5dp on the right, and its
        // width is scaled by ratio. Example at 3 px per dp: frameWidth 60 leaves 60 - 4.5 - 7.5 =
        // 48 px, so a ratio of 0.5 fills 24 px.
        float space = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F);
        float spaceTop = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F);
        float spaceRight = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.5F);
        float spaceBottom = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F);
        // battery
        canvas.drawRect(x + space, y + spaceTop, x + space + (frameWidth - space - spaceRight) * ratio, y + spaceTop + (frameHeight - spaceTop - spaceBottom), paint);
    }
}
