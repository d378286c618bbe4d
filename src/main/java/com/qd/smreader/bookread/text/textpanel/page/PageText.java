package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.util.DisplayUtil;

import java.util.ArrayList;

/**
 * The glyphs of one page: the page text with an x and a baseline y per character (two floats a
 * character), recoloured copies of some characters, underlines and marks. Characters placed at or
 * beyond twice the page width are not drawn; line breaks sit there.
 */
public final class PageText {
    private final StringBuffer buffer = new StringBuffer();
    private float[] positions = new float[256];
    private final StringBuffer extraChars = new StringBuffer();
    private float[] extraPositions = new float[16];
    private final ArrayList<float[]> underlines = new ArrayList<>();
    private final ArrayList<PageMark> marks = new ArrayList<>();
    private int textColor = 0xff000000;
    private float hiddenX = 100000F;

    public StringBuffer getBuffer() {
        return buffer;
    }

    /** Two floats per character of the buffer; entries past the buffer length are unused. */
    public float[] getCharPositions() {
        return positions;
    }

    void setHiddenX(float hiddenX) {
        this.hiddenX = hiddenX;
    }

    void append(char c, float x, float y) {
        int i = buffer.length();
        if (positions.length < (i + 1) * 2) {
            float[] grown = new float[positions.length * 2];
            System.arraycopy(positions, 0, grown, 0, positions.length);
            positions = grown;
        }
        buffer.append(c);
        positions[i * 2] = x;
        positions[i * 2 + 1] = y;
    }

    /** Adds a glyph drawn in the text colour set by setTextColor, over the normal text. */
    public void addChar(char c, float x, float y) {
        int i = extraChars.length();
        if (extraPositions.length < (i + 1) * 2) {
            float[] grown = new float[extraPositions.length * 2];
            System.arraycopy(extraPositions, 0, grown, 0, extraPositions.length);
            extraPositions = grown;
        }
        extraChars.append(c);
        extraPositions[i * 2] = x;
        extraPositions[i * 2 + 1] = y;
    }

    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void addUnderline(float startX, float startY, float endX, float endY) {
        underlines.add(new float[] {startX, startY, endX, endY});
    }

    public void addMark(PageMark mark) {
        marks.add(mark);
    }

    /** Drops marks, recoloured glyphs and underlines; the text itself stays. */
    public void clearMarks() {
        for (PageMark mark : marks) {
            mark.recycle();
        }
        marks.clear();
        extraChars.setLength(0);
        underlines.clear();
    }

    public void clear() {
        clearMarks();
        buffer.setLength(0);
    }

    /** Releases the bitmaps held by image marks, for example before the page is cached. */
    public void recycleImages() {
        for (PageMark mark : marks) {
            if (mark instanceof ImageMark) {
                mark.recycle();
            }
        }
    }

    public boolean hasMarkAt(float y) {
        for (PageMark mark : marks) {
            if (mark.containsY(y)) {
                return true;
            }
        }
        return false;
    }

    /** Draws everything moved by dx, dy. */
    public void draw(Canvas canvas, float dx, float dy, Paint paint) {
        for (PageMark mark : marks) {
            if (mark.isBackground()) {
                mark.draw(canvas, dx, dy, paint);
            }
        }
        char[] one = new char[1];
        // with Traditional on in the settings the characters are drawn converted, each in its place
        String chars = DisplayUtil.convertText(buffer.toString());
        int n = buffer.length();
        float clipBottom = canvas.getHeight() - dy + paint.getTextSize();
        for (int i = 0; i < n; i++) {
            float x = positions[i * 2];
            float y = positions[i * 2 + 1];
            if (x < 0 || x >= hiddenX || y > clipBottom) {
                continue;
            }
            one[0] = chars.charAt(i);
            if (one[0] == '\n' || one[0] == '\r' || one[0] == ' ' || one[0] == '\u3000') {
                continue;
            }
            canvas.drawText(one, 0, 1, x + dx, y + dy, paint);
        }
        if (extraChars.length() > 0) {
            Paint extraPaint = new Paint(paint);
            extraPaint.setColor(textColor);
            String extra = DisplayUtil.convertText(extraChars.toString());
            for (int i = 0; i < extraChars.length(); i++) {
                one[0] = extra.charAt(i);
                canvas.drawText(one, 0, 1, extraPositions[i * 2] + dx, extraPositions[i * 2 + 1] + dy, extraPaint);
            }
        }
        if (!underlines.isEmpty()) {
            Paint linePaint = new Paint(paint);
            linePaint.setStrokeWidth(Math.max(1.0F, paint.getTextSize() / 16));
            for (float[] line : underlines) {
                canvas.drawLine(line[0] + dx, line[1] + dy, line[2] + dx, line[3] + dy, linePaint);
            }
        }
        for (PageMark mark : marks) {
            if (!mark.isBackground()) {
                mark.draw(canvas, dx, dy, paint);
            }
        }
    }

    /** Draws a cached page in scroll layout, below the top margin. */
    public void drawScroll(Canvas canvas, int top, Paint paint, boolean hasHeader) {
        draw(canvas, 0, top, paint);
        if (hasHeader) {
            HeaderFooterPainter.getInstance().drawChapterName(canvas);
        }
    }

    /** Draws a cached page in page layout at the content rectangle's corner. */
    public void drawPage(Canvas canvas, int left, int top, Paint paint, boolean hasHeader, Object overlay,
            boolean withFooter) {
        draw(canvas, left, top, paint);
        if (hasHeader) {
            HeaderFooterPainter.getInstance().drawChapterName(canvas);
        }
    }
}
