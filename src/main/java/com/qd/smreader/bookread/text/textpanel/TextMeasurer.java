package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Paint;

import java.util.HashMap;

/**
 * Measures characters with the text paint and breaks a paragraph into lines for a given width.
 * Character widths are cached per paint size and face; reset and clearCache drop the cache when
 * the font changes.
 */
public final class TextMeasurer {
    /** Marks a forced line break in an advances array. */
    public static final float LINE_BREAK = -1.0F;

    private static final HashMap<String, Float> widthCache = new HashMap<>();
    private static float cachedTextSize = -1;

    private final Paint paint;
    private final int width;
    private final int letterSpacing;
    private final float[] single = new float[1];

    public TextMeasurer(Paint paint, int width, int letterSpacing) {
        this.paint = paint;
        this.width = width;
        this.letterSpacing = letterSpacing;
    }

    public static synchronized void reset() {
        widthCache.clear();
        cachedTextSize = -1;
    }

    public static void clearCache() {
        reset();
    }

    public final Paint getPaint() {
        return paint;
    }

    public final int getWidth() {
        return width;
    }

    public final int getLetterSpacing() {
        return letterSpacing;
    }

    /**
     * The usable line width: the view width less the side margins.
     */
    public final float getLineWidth() {
        return width - TextDraw.leftMargin - TextDraw.rightMargin;
    }

    public final float measure(char c) {
        synchronized (TextMeasurer.class) {
            if (cachedTextSize != paint.getTextSize()) {
                widthCache.clear();
                cachedTextSize = paint.getTextSize();
            }
            String key = c + "|" + paint.getTypeface() + "|" + paint.isFakeBoldText();
            Float w = widthCache.get(key);
            if (w == null) {
                single[0] = 0;
                paint.getTextWidths(String.valueOf(c), single);
                w = single[0];
                widthCache.put(key, w);
            }
            return w;
        }
    }

    /**
     * Lays text out into lines. x receives the left edge of every character (LINE_BREAK for line
     * break characters) starting at left, and the returned array holds the index of the first
     * character of each line. The first line starts indentWidth further right; the first skip
     * characters (leading blanks) take no room.
     */
    public final int[] breakLines(CharSequence text, float left, float indentWidth, int skip, float[] x) {
        float lineWidth = getLineWidth();
        int n = text.length();
        int[] starts = new int[Math.max(4, n / 8 + 2)];
        int count = 0;
        starts[count++] = 0;
        float pos = indentWidth;
        int lineStart = 0;
        int lastBreak = -1;
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (c == '\n' || c == '\r') {
                x[i] = LINE_BREAK;
                continue;
            }
            if (i < skip) {
                x[i] = left + pos;
                continue;
            }
            float w = measure(c);
            if (pos + w > lineWidth && i > lineStart) {
                int breakAt = i;
                // Latin words are kept whole when a space before them on the line allows it, and
                // closing punctuation may not start a line.
                if (isWordChar(c) && lastBreak > lineStart) {
                    breakAt = lastBreak + 1;
                } else if (isClosingPunctuation(c) && i - 1 > lineStart) {
                    breakAt = i - 1;
                }
                if (count == starts.length) {
                    int[] grown = new int[starts.length * 2];
                    System.arraycopy(starts, 0, grown, 0, count);
                    starts = grown;
                }
                starts[count++] = breakAt;
                lineStart = breakAt;
                lastBreak = -1;
                pos = 0;
                for (int k = breakAt; k < i; k++) {
                    x[k] = left + pos;
                    pos += measure(text.charAt(k)) + letterSpacing;
                }
            }
            x[i] = left + pos;
            pos += w + letterSpacing;
            if (c == ' ') {
                lastBreak = i;
            }
        }
        int[] result = new int[count];
        System.arraycopy(starts, 0, result, 0, count);
        return result;
    }

    private static boolean isWordChar(char c) {
        return c < 0x80 && Character.isLetterOrDigit(c);
    }

    private static boolean isClosingPunctuation(char c) {
        return "，。、；：？！）》」』】”’,.;:?!)".indexOf(c) >= 0;
    }
}
