/*
 * Draws its text one character at a time, wrapping it by hand to the parent's width and
 * highlighting characters whose index falls in given ranges. Size, color, paddings, margins and a
 * line cap come either from XML attributes, with dp defaults, or from the second constructor.
 * setColorIndex supplies a JSON array of [start, end) index pairs. onDraw treats each "100%" as
 * one unit, starts a new row on '\n' or when the next unit does not fit, stops at maxLines, and
 * then sets the view height from the rows used. The setters do not redraw, so their values take
 * effect on the next onDraw.
 */
package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qd.smreader.util.DisplayUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 自动换行、可高亮指定区间文字的文本控件
 * 
 */
public class AdaptiveTextView
        extends TextView {

    private String text;
    private float textSize; // 字体大小
    private int textColor; // 字体颜色
    private float paddingLeft; // 内边距左
    private float paddingRight; // 内边距右
    private float marginLeft;
    private float marginRight;
    private float availableWidth; // 每行可用宽度

    /**
     * Zero by default, so no extra gap is added until setSpacing is called.
     */
    private float letterSpacing = 0;
    /**
     * Scales each row's baseline: row r is drawn at y = multiplier × textSize × (r + 1), for
     * example 1.3 × 40 × 2 = 104 px for the second row with 40 px text.
     */
    private float lineSpacingMultiplier = 1.3f;

    /**
     * Namespace the custom attributes are read from; the text itself comes from the android
     * namespace.
     */
    private final String namespace = "http://sj.91.com";
    private Paint textPaint = new Paint();
    /**
     * Same size as textPaint but set to black in both constructors; it is used for characters
     * inside a highlight range.
     */
    private Paint highlightPaint = new Paint();

    /**
     * Array of two-int arrays [start, endExclusive] holding character indexes; null means no
     * character is highlighted.
     */
    private JSONArray colorRanges;

    /**
     * The default of 1 remains only with the programmatic constructor, because the XML constructor
     * falls back to 2.
     */
    private int maxLines = 1;

    public AdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The raw android:text value; onDraw replaces it with getText(), so the text actually
        // drawn is whatever the view holds at draw time.
        text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        // XML values are read as plain integers and used as pixels; the fallbacks are dp values
        // converted to pixels.
        textSize = attrs.getAttributeIntValue(namespace, "textSize", DisplayUtil.dipToPx(17.0F));
        textColor = attrs.getAttributeIntValue(namespace, "textColor", Color.BLACK);
        paddingLeft = attrs.getAttributeIntValue(namespace, "paddingLeft", DisplayUtil.dipToPx(5.0F));
        paddingRight = attrs.getAttributeIntValue(namespace, "paddingRight", DisplayUtil.dipToPx(5.0F));
        marginLeft = attrs.getAttributeIntValue(namespace, "marginLeft", DisplayUtil.dipToPx(7.0F));
        marginRight = attrs.getAttributeIntValue(namespace, "marginRight", DisplayUtil.dipToPx(7.0F));
        maxLines = attrs.getAttributeIntValue(namespace, "maxLines", 2);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setColor(Color.BLACK);
    }

    public AdaptiveTextView(Context context, float textSize, int textColor, float paddingLeft, float paddingRight,
            float marginLeft, float marginRight) {
        super(context);
        this.textSize = textSize;
        this.textColor = textColor;
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setTextSize(textSize);
        highlightPaint.setColor(Color.BLACK);
    }

    public void setColorIndex(JSONArray colorIndex) {
        this.colorRanges = colorIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The parent must be a View, or the cast fails. With a parent 300 px wide, paddings of 5
        // and margins of 7, the width is 300 − 10 − 14 = 276 px.
        availableWidth =
                ((View) getParent()).getMeasuredWidth() - paddingLeft - paddingRight - marginLeft - marginRight;
        text = this.getText().toString();
        // Measured once per draw and reused for every "100%" unit in the text.
        final float measuredWidth = textPaint.measureText("100%");
        if (text != null) {
            boolean contain100P = text.indexOf("100%") >= 0 ? true : false;
            char[] textChars = text.toCharArray();
            float width = 0;
            int row = 0;
            float measured = 0;
            // The loop's step: 4 after a "100%" unit and 1 otherwise. The loop header adds it
            // after each pass, including the pass for a '\n'.
            int charsCount = 1;
            String strOnePixel = null;
            // Runs until the text ends or row reaches maxLines. Because i moves by charsCount, a
            // "100%" unit is passed over as a whole.
            for (int i = 0; i < textChars.length && row < maxLines; i += charsCount) {
                boolean isSpecial = false;
                // "100%" 作为整体绘制
                if (contain100P && text.length() >= i + 4) {
                    strOnePixel = text.substring(i, i + 4);

                    if ((strOnePixel).equals("100%")) {
                        measured = measuredWidth;
                        charsCount = 4;
                        isSpecial = true;
                    }
                }

                if (!isSpecial) {
                    measured = textPaint.measureText(textChars, i, 1);
                    charsCount = 1;
                }


                // A newline draws nothing and only moves to the next row. It is tested after the
                // measuring step, so charsCount is already 1.
                if (textChars[i] == '\n') {
                    row++;
                    width = 0;
                    continue;
                }
                // Wraps when the remaining width cannot hold this unit. With 276 px available, 260
                // used and a 20 px glyph, 16 < 20, so the glyph goes to the next row at x =
                // paddingLeft.
                if (availableWidth - width < measured) {
                    row++;
                    width = 0;
                }

                // Highlighting is decided by the unit's first index only, so a "100%" whose first
                // character is inside a range is drawn whole with the highlight paint.
                boolean isMentionKeyword = false;
                try {
                    if (colorRanges != null) {
                        int len = colorRanges.length();
                        for (int j = 0; j < len; j++) {
                            JSONArray array = colorRanges.getJSONArray(j);
                            int p1 = array.getInt(0);
                            // The end index is exclusive: the pair [3, 6] highlights indexes 3, 4
                            // and 5.
                            int p2 = array.getInt(1) - 1;
                            if (i >= p1 && i <= p2) {
                                isMentionKeyword = true;
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (isMentionKeyword) {
                    // x starts at paddingLeft and ignores the margins. y is the row's baseline
                    // before spacing: 40 px text on row 1 gives 80, which is drawn at 1.3 × 80 =
                    // 104.
                    float x = paddingLeft + width;
                    float y = textSize * (1 + row);
                    canvas.drawText(textChars, i, charsCount, x, lineSpacingMultiplier * y,
                            highlightPaint);
                } else {
                    float x = paddingLeft + width;
                    float y = textSize * (1 + row);
                    canvas.drawText(textChars, i, charsCount, x, lineSpacingMultiplier * y,
                            textPaint);
                }
                // 非ASCII且非常用中文标点的字符追加字间距
                if (textChars[i] > 127 && textChars[i] != '、' && textChars[i] != '，' && textChars[i] != '。'
                        && textChars[i] != '：' && textChars[i] != '！') {
                    width += measured + letterSpacing;
                } else {
                    width += measured;
                }
            }
            // row is the index of the last row reached, so the rows used are row + 1, capped at
            // maxLines; for example, row 3 with maxLines 2 gives 2.
            int targetRow = (row + 1 > maxLines) ? maxLines : row + 1;
            // 重新调整高度
            setHeight(((int) ((targetRow) * ((int) textSize) * lineSpacingMultiplier + 10)));
        }
    }

    public void setSpacing(float spacing) {
        this.letterSpacing = spacing;
    }

    public void setMYLineSpacing(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    /**
     * Updates both paints so that normal and highlighted characters keep the same size; the height
     * formula in onDraw uses this value too.
     */
    public void setMYTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
        highlightPaint.setTextSize(textSize);
    }
}
