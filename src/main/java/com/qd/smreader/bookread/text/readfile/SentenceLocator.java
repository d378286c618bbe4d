package com.qd.smreader.bookread.text.readfile;

import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextMeasurer;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.book.BookFile;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * One paragraph of a chapter and its layout into lines. The text keeps its line break, so
 * character indices match the bytes between startByte and endByte (exclusive). On a page only
 * the lines from lineIndex up to splitIndex (or to the end when splitIndex is -1) are shown.
 */
public final class SentenceLocator {
    private static final String SENTENCE_ENDS = "。！？!?；;…\n";

    private final StringBuffer text;
    private final long startByte;
    private final long endByte;
    private final Charset charset;
    private final boolean titleLine;
    private final int readOffset;
    private TextMeasurer measurer;
    private boolean indent;
    private float[] x;
    private int[] lineStarts;
    private int lineIndex = 0;
    private int splitIndex = -1;
    private int lineHeight;

    private SentenceLocator(StringBuffer text, long startByte, long endByte, Charset charset, boolean titleLine,
            int readOffset) {
        this.text = text;
        this.startByte = startByte;
        this.endByte = endByte;
        this.charset = charset;
        this.titleLine = titleLine;
        this.readOffset = readOffset;
    }

    /**
     * A copy that shares the text and layout but starts with all lines shown from the first.
     */
    public SentenceLocator(SentenceLocator other) {
        this(other.text, other.startByte, other.endByte, other.charset, other.titleLine, other.readOffset);
        this.measurer = other.measurer;
        this.indent = other.indent;
        this.x = other.x;
        this.lineStarts = other.lineStarts;
        this.lineHeight = other.lineHeight;
        this.lineIndex = other.lineIndex;
        this.splitIndex = -1;
    }

    /**
     * Reads the paragraph at the file's position and lays it out. Returns null at the end of the
     * file. The first paragraph of a chapter that repeats the chapter name counts as its title.
     */
    public static SentenceLocator create(BookFile file, TextMeasurer measurer, SettingManager settings, int format,
            String chapterName, int readOffset) throws IOException {
        String paragraph = file.readParagraph();
        if (paragraph == null) {
            return null;
        }
        long start = file.getLastParagraphStart();
        boolean title = start <= 3 && chapterName != null && chapterName.trim().length() > 0
                && paragraph.trim().equals(chapterName.trim());
        SentenceLocator locator = new SentenceLocator(new StringBuffer(paragraph), start,
                file.getLastParagraphEnd(), file.getCharset(), title, readOffset);
        locator.layout(measurer, settings != null && settings.indentEnabled && !title);
        return locator;
    }

    /**
     * Lays out text that does not come from the file, such as a chapter note.
     */
    public static SentenceLocator create(StringBuffer text, TextMeasurer measurer, SettingManager settings, int format,
            String chapterName) {
        SentenceLocator locator = new SentenceLocator(text, 0L, 0L, Charset.forName("UTF-8"), false, 0);
        locator.layout(measurer, false);
        return locator;
    }

    private void layout(TextMeasurer measurer, boolean indent) {
        this.measurer = measurer;
        this.indent = indent;
        int n = text.length();
        x = new float[n];
        if (text.toString().trim().length() == 0 || measurer == null) {
            lineStarts = new int[0];
            return;
        }
        int lead = 0;
        while (lead < n && isBlank(text.charAt(lead))) {
            lead++;
        }
        float indentWidth = indent ? 2 * measurer.measure('\u56fd') : 0;
        lineStarts = measurer.breakLines(text, TextDraw.leftMargin, indentWidth, lead, x);
        lineHeight = (int) measurer.getPaint().getTextSize();
    }

    private static boolean isBlank(char c) {
        return c == ' ' || c == '\t' || c == '\u3000' || c == '\u00a0' || c == '\ufeff';
    }

    private void ensureLayout() {
        if (lineStarts == null) {
            layout(measurer, indent);
        }
    }

    /**
     * Fits the paragraph to the current measurer and returns its line count.
     */
    public int fitLines(int fontSizePx, int format) {
        ensureLayout();
        return lineStarts.length;
    }

    /**
     * Drops the layout; it is rebuilt on the next use.
     */
    public void clearLayout() {
        if (measurer != null) {
            x = null;
            lineStarts = null;
        }
    }

    /**
     * Lays the paragraph out again, for example after the text size changed.
     */
    public void relayout(TextMeasurer measurer) {
        layout(measurer, indent);
    }

    public StringBuffer getText() {
        return text;
    }

    public int getLineCount() {
        ensureLayout();
        return lineStarts.length;
    }

    public long getStartByte() {
        return startByte;
    }

    public long getEndByte() {
        return endByte;
    }

    public long getParagraphOffset() {
        return startByte;
    }

    public int getLineIndex() {
        return lineIndex;
    }

    public void setLineIndex(int lineIndex) {
        this.lineIndex = Math.max(0, lineIndex);
        this.splitIndex = -1;
    }

    public int getStartLine() {
        return lineIndex;
    }

    /** Lines hidden above the first shown line. */
    public int getLeadingOffset() {
        return lineIndex;
    }

    /** The first line that is not shown, or -1 when the paragraph is shown to its end. */
    public int getSplitIndex() {
        return splitIndex;
    }

    public void setSplitIndex(int splitIndex) {
        this.splitIndex = splitIndex;
    }

    public int getEndLine() {
        return splitIndex;
    }

    /**
     * Starts the shown part at the line holding the character offset.
     */
    public void setCharOffset(int charOffset) {
        ensureLayout();
        lineIndex = getLineOf(charOffset);
        splitIndex = -1;
    }

    public int getLineStart(int line) {
        ensureLayout();
        if (line < 0) {
            return 0;
        }
        return line < lineStarts.length ? lineStarts[line] : text.length();
    }

    public int toCharIndex(int line) {
        return getLineStart(line);
    }

    public int getStartChar() {
        return getLineStart(lineIndex);
    }

    /** The line end, without the paragraph's line break. */
    public int getLineEnd(int line) {
        int end = getLineStart(line + 1);
        while (end > getLineStart(line) && (text.charAt(end - 1) == '\n' || text.charAt(end - 1) == '\r')) {
            end--;
        }
        return end;
    }

    public String getLineText(int line) {
        ensureLayout();
        if (line < 0 || line >= lineStarts.length) {
            return "";
        }
        return text.substring(getLineStart(line), getLineEnd(line));
    }

    public String getTextFrom(int line) {
        return text.substring(getLineStart(line));
    }

    public int getLineOf(int charIndex) {
        ensureLayout();
        int line = 0;
        for (int i = 0; i < lineStarts.length; i++) {
            if (lineStarts[i] <= charIndex) {
                line = i;
            } else {
                break;
            }
        }
        return line;
    }

    /** The left edge of a character, or -1 past the text or for a line break. */
    public float getCharX(int charIndex) {
        ensureLayout();
        if (charIndex < 0 || charIndex >= x.length || x[charIndex] == TextMeasurer.LINE_BREAK) {
            return -1.0F;
        }
        return x[charIndex];
    }

    public int getLengthFrom(int start) {
        return text.length() - start;
    }

    /** The byte position of a line's first character. */
    public long getFilePosition(int line) {
        int charIndex = getLineStart(line);
        if (charIndex <= 0) {
            return startByte;
        }
        return startByte + text.substring(0, charIndex).getBytes(charset).length;
    }

    /** The byte position of a character. */
    public long getFilePositionOfChar(int charIndex) {
        if (charIndex <= 0) {
            return startByte;
        }
        return startByte + text.substring(0, Math.min(charIndex, text.length())).getBytes(charset).length;
    }

    public int[] getSentenceRange(int charIndex) {
        return locateSentence(charIndex, text, false);
    }

    /**
     * The start and the inclusive end of the sentence holding offset. A sentence ends after one
     * of 。！？!?；;… or a line break. With skipBreaks, line breaks at the end are not counted.
     */
    public static int[] locateSentence(int offset, StringBuffer text, boolean skipBreaks) {
        int length = text.length();
        if (length == 0) {
            return new int[] {0, 0};
        }
        if (offset >= length) {
            offset = length - 1;
        }
        if (offset < 0) {
            offset = 0;
        }
        int start = offset;
        while (start > 0 && SENTENCE_ENDS.indexOf(text.charAt(start - 1)) < 0) {
            start--;
        }
        int end = offset;
        while (end < length - 1 && SENTENCE_ENDS.indexOf(text.charAt(end)) < 0) {
            end++;
        }
        if (skipBreaks) {
            while (end > start && (text.charAt(end) == '\n' || text.charAt(end) == '\r')) {
                end--;
            }
        }
        return new int[] {start, end};
    }

    public int getStartReadOffset() {
        return readOffset;
    }

    public int getEndReadOffset() {
        return readOffset;
    }

    public boolean isTitleLine() {
        return titleLine;
    }

    public boolean isImageLine() {
        return false;
    }

    public boolean isSpecial() {
        return false;
    }

    public long getSpecialOffset() {
        return startByte;
    }

    public String getLinkTitle() {
        return null;
    }

    public String getLinkUrl() {
        return null;
    }

    /** The height of the shown lines at the measured text size, without line spacing. */
    public float getHeight() {
        int shown = (splitIndex == -1 ? getLineCount() : splitIndex) - lineIndex;
        return Math.max(0, shown) * lineHeight;
    }
}
