/*
 * A shared singleton that keeps the reading page's header and footer state and paints it: the
 * chapter name or header text, the time and battery frame, the bookmark detail lines, and a
 * laid-out text line with a rule beneath it. Each text has a raw copy and a converted copy.
 * Setters make both copies the same, and layoutText or updateConverted fill the converted copy
 * through DisplayUtil.convertText. Draw calls pick the converted copy when the text-convert
 * setting is on. Sizes come from the display metrics, the status bar and dimension resources.
 */
package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.common.ScreenInsets;
import com.qd.smreader.common.StatusBarUtil;
import com.qd.smreader.common.view.Margins;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreader.util.DisplayUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HeaderFooterPainter {

    private Paint textPaint;

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    public static HeaderFooterPainter instance = null;

    private HeaderFooterPainter() {
        super();
        // This paint draws the time, the battery frame and the bookmark detail texts.
        paint = PanelLayoutHelper.createPaint();
    }

    public final String getLineText() {
        return lineText;
    }

    public final float[] getPositions() {
        return positions;
    }

    /**
     * Stores the given array reference and resets the converted copy to the raw text until
     * updateConverted runs.
     */
    public final void setLine(String lineText, float[] positions) {
        this.positions = positions;
        this.lineText = lineText;
        converted = lineText;
    }

    public static HeaderFooterPainter getInstance() {
        if (instance == null) {
            instance = new HeaderFooterPainter();
        }
        return instance;
    }

    /**
     * Builds interleaved x,y pairs. x is each character's advance. y starts at position and grows
     * by lineHeight whenever an advance does not increase, unless the previous one is LINE_BREAK.
     * Example: advances 0,20,40,0,20 from 100 with lineHeight 30 give y values 100,100,100,130,130
     * and return 160. advances must be as long as the text laid out, which is the converted text
     * when conversion is on.
     */
    public final float layoutText(String lineText, float advances[], float position, float
        lineHeight) {
        int maxLength;
        String text;
        if (SettingManager.getInstance().isTextConvertEnabled() && !TextUtils.isEmpty(lineText)) {
            converted = DisplayUtil.convertText(lineText);
            positions = new float[converted.length() * 2];
            maxLength = converted.length();
            text = converted;
        } else {
            positions = new float[lineText.length() * 2];
            maxLength = lineText.length();
            text = lineText;
        }
        this.lineText = lineText;
        // With conversion off, the converted copy equals the raw text.
        converted = text;
        for (int i = 0; i < maxLength; i++) {
            // A non-increasing advance starts a new line
            if (i > 0 && advances[i] <= advances[i - 1] && advances[i - 1] != TextMeasurer.LINE_BREAK) {
                position += lineHeight;
            }
            positions[i * 2] = advances[i];
            positions[i * 2 + 1] = position;
        }
        return position + lineHeight;
    }

    public final void drawText(Canvas canvas) {
        // Nothing is drawn until setTextPaint has run and a line has been laid out.
        if (textPaint != null && !TextUtils.isEmpty(lineText) && positions != null) {
            String text = SettingManager.getInstance().isTextConvertEnabled() ? converted : lineText;
            canvas.drawPosText(text, positions, textPaint);
            // The rule paint is copied once from the text paint; later calls only update its
            // colour.
            if (linePaint == null) {
                linePaint = new Paint(textPaint);
                linePaint.setFakeBoldText(true);
                linePaint.setTextSize(120.0F);
            }
            linePaint.setColor(SettingManager.getInstance().getTextColor());
            Rect realPadding = ScreenInsets.getInsets();
            // The last array entry is the y of the final line; the rule sits a third of the text
            // size below it.
            float lastY = positions[positions.length - 1];
            float lineY = textPaint.getTextSize() / 3.0F + lastY;
            canvas.drawLine(TextDraw.leftMargin, lineY,
                    canvas.getWidth() - TextDraw.rightMargin - realPadding.right, lineY, linePaint);
        }
    }

    public final void setTextPaint(Paint textPaint) {
        this.textPaint = textPaint;
    }

    public final Paint getTextPaint() {
        return textPaint;
    }

    private DisplayMetrics displayMetrics;
    private String headerText;
    private String chapterName;
    private String lineText;
    private float positions[];
    private float scale;
    private float extraOffset;
    private Paint paint;
    private Paint linePaint;
    private float extraHeight;
    private String converted;
    private String headerTextConverted;
    private String chapterNameConverted;
    private boolean hidden;
    private int mode;

    {
        // At scale 1 the battery frame is drawn at full size; mode starts at 2.
        scale = 1.0F;
        extraOffset = 0.0F;
        hidden = false;
        mode = 2;
    }

    public final void drawOverlay(Canvas canvas, String headerBookmarkText, String
        footerBookmarkText) {
        // The time, bookmark texts and battery frame are all skipped when the detail setting is
        // off.
        if (SettingManager.getInstance().isShowReadDetail()) {
            // The time is shown as 24-hour hours and minutes in the device locale, read at each
            // draw.
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
            Paint timePaint = this.paint;
            String timeStr = format.format(new Date());
            if (canvas != null && timePaint != null && PanelLayoutHelper.isReady()) {
                timePaint.setColor(SettingManager.getInstance().getTextColor());
                int width = canvas.getWidth();
                int detailHeight = PanelDrawHelper.getDetailHeight();
                Margins padding = PanelLayoutHelper.getPaddingWithMargin();
                // The time box is 33 by 17 dp, converted to pixels.
                float timeWidth = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33.0F);
                float timeHeight = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
                getInstance();
                PanelDrawHelper.drawLineText(canvas, timePaint, width, detailHeight, padding, timeStr,
                        statusBarOffset(), timeWidth, timeHeight);
            }
            // The footer text is drawn with 0 and the header text with 1.
            PanelDrawHelper.drawDetailText(canvas, this.paint, footerBookmarkText, 0);
            PanelDrawHelper.drawDetailText(canvas, this.paint, headerBookmarkText, 1);
            Paint batteryPaint = this.paint;
            float batteryScale = scale;
            if (canvas != null && batteryPaint != null && PanelLayoutHelper.isReady()) {
                batteryPaint.setColor(SettingManager.getInstance().getTextColor());
                int width = canvas.getWidth();
                // The battery row height is the detail-height resource, rounded to the nearest
                // pixel by adding 0.5 before truncating.
                int detailHeight = (int) (ApplicationInit.appContext.getResources()
                        .getDimension(R.dimen.read_ui_real_read_detail_height) + 0.5F);
                Margins padding = PanelLayoutHelper.getPaddingWithMargin();
                float batteryWidth = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0F);
                float batteryHeight = DisplayUtil.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0F);
                getInstance();
                // The battery frame is 17 by 9 dp, drawn at the current scale and shifted down by
                // the status bar height.
                PanelDrawHelper.drawFrame(canvas, batteryPaint, width, detailHeight, padding, batteryWidth,
                        batteryHeight, batteryScale, statusBarOffset());
            }
        }
    }

    public final void drawChapterName(Canvas canvas) {
        if (SettingManager.getInstance().isShowChapterName()) {
            // title
            Paint pt = PanelLayoutHelper.createPaint();
            String text = SettingManager.getInstance().isTextConvertEnabled() ? chapterNameConverted : chapterName;
            ChapterNameDrawer.drawChapterName(canvas, pt, text);
        }
    }

    public final void drawHeaderText(Canvas canvas) {
        // Uses the same chapter-name setting and drawer, and draws nothing for an empty header.
        if (SettingManager.getInstance().isShowChapterName() && !TextUtils.isEmpty(headerText)) {
            Paint pt = PanelLayoutHelper.createPaint();
            String text = SettingManager.getInstance().isTextConvertEnabled() ? headerTextConverted : headerText;
            ChapterNameDrawer.drawChapterName(canvas, pt, text);
        }
    }

    public final void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public final void setHeaderText(String headerText) {
        this.headerText = headerText;
        headerTextConverted = headerText;
    }

    public final String getHeaderText() {
        return this.headerText;
    }

    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
        chapterNameConverted = chapterName;
    }

    public final String getChapterName() {
        return this.chapterName;
    }

    public static float getChapterNameHeight() {
        if (SettingManager.getInstance().isShowChapterName()) {
            // Rounded to whole pixels and returned as a float; 0 when chapter names are hidden.
            return (int) (ApplicationInit.appContext.getResources().getDimension(R.dimen
                .read_ui_real_chapter_name_height) + 0.5F);
        }
        return 0.0F;
    }

    public static float getDetailHeight() {
        return PanelDrawHelper.getDetailHeight();
    }

    public final void setScale(float myScale) {
        this.scale = myScale;
    }

    public final void setExtraOffset(float extraOffset) {
        this.extraOffset = extraOffset;
    }

    public final float getExtraOffset() {
        return extraOffset;
    }

    public final int getContentHeight() {
        // Example: a 2000-pixel screen, a 60-pixel detail row and an 80-pixel status bar outside
        // full screen give 1860. Returns 0 before setDisplayMetrics.
        int i = 0;
        if (displayMetrics != null) {
            i = displayMetrics.heightPixels;
            i -= PanelDrawHelper.getDetailHeight();
            if (!SettingManager.getInstance().isFullScreen()) {
                i -= StatusBarUtil.getStatusBarHeight();
            }
        }
        return i;
    }

    private static int statusBarOffset() {
        // The status bar height when not in full screen, else 0.
        int temp = 0;
        if (!SettingManager.getInstance().isFullScreen()) {
            temp += StatusBarUtil.getStatusBarHeight();
        }
        return temp;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final int getMode() {
        return this.mode;
    }

    public final float getExtraHeight() {
        return this.extraHeight;
    }

    public final void setExtraHeight(final float extraHeight) {
        this.extraHeight = extraHeight;
    }

    public final void updateConverted(boolean converting) {
        // The header and chapter copies are refreshed whenever they are non-empty; the line copy
        // only when converting is true.
        if (!TextUtils.isEmpty(this.headerText)) {
            headerTextConverted = DisplayUtil.convertText(this.headerText);
        }
        if (!TextUtils.isEmpty(this.chapterName)) {
            chapterNameConverted = DisplayUtil.convertText(this.chapterName);
        }
        if (converting && !TextUtils.isEmpty(lineText)) {
            converted = DisplayUtil.convertText(lineText);
        }

    }


    private float percent;
    private String bookName;
    private int titleLines;
    private float baseline;
    private float textHeight;

    /** The reading progress from 0 to 1 shown in the footer. */
    public final float getPercent() {
        return percent;
    }

    public final void setPercent(float percent) {
        // Example: 1.3 becomes 1 and -0.2 becomes 0.
        this.percent = Math.max(0.0F, Math.min(1.0F, percent));
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final String getBookName() {
        return bookName;
    }

    public final Paint getPaint() {
        return paint;
    }

    public final void setPaint(Paint paint) {
        this.paint = paint;
    }

    /** How many lines a chapter title may take above the text. */
    public final void setTitleLines(int titleLines) {
        this.titleLines = titleLines;
    }

    /** Gives a paint the header's colour. */
    public final void applyPaint(Paint target) {
        // The colour is always copied; the typeface only when a header paint exists.
        target.setColor(SettingManager.getInstance().getTextColor());
        if (paint != null) {
            target.setTypeface(paint.getTypeface());
        }
    }

    /** The bottom of the chapter note above the first page of a chapter. */
    public final void setBaseline(float baseline) {
        this.baseline = baseline;
    }

    public final float getBaseline() {
        return baseline;
    }

    public final void setTextHeight(float textHeight) {
        this.textHeight = textHeight;
    }

    public final float getTextHeight() {
        return textHeight;
    }

    /**
     * Names the layout a page was drawn with; a cached page is only reused while this stays the
     * same.
     */
    public final String getStyleKey() {
        // Joins the read mode, text size level, line, letter and paragraph spacing, and the screen
        // size with underscores, writing the size as width x height. The size is 0x0 before
        // display metrics are set.
        SettingManager settings = SettingManager.getInstance();
        int width = displayMetrics == null ? 0 : displayMetrics.widthPixels;
        int height = displayMetrics == null ? 0 : displayMetrics.heightPixels;
        return settings.getReadMode() + "_" + settings.getTextSizeLevel() + "_" + settings.getLineSpacing() + "_"
                + settings.getLetterSpacing() + "_" + settings.getParagraphSpacing() + "_" + width + "x" + height;
    }

    public final String getTitleText() {
        return chapterName;
    }

    public final float getTitleHeight() {
        return getChapterNameHeight();
    }

    /** Restores the title and progress of a cached page. */
    public final void setHeaderInfo(String title, float progress) {
        // A null title leaves the current chapter name in place; progress is clamped by
        // setPercent.
        if (title != null) {
            setChapterName(title);
        }
        setPercent(progress);
    }

    public final void applyPageInfo(com.qd.smreader.bookread.text.textpanel.cache.PageCacheContent info) {
        // A null cache entry changes nothing.
        if (info != null) {
            setHeaderInfo(info.getHeaderTitle(), info.getHeaderProgress());
        }
    }

    /** The detail text's vertical shift: the extra offset, in whole pixels. */
    public final int getDetailOffset() {
        // Truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
        return (int) extraOffset;
    }

}
