package com.qd.smreader.bookread.text.textpanel.page;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.qd.smreader.bookread.text.readfile.SentenceLocator;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.bookread.text.textpanel.TextDraw;
import com.qd.smreader.bookread.text.textpanel.TextMeasurer;
import com.qd.smreader.bookread.text.textpanel.source.ChapterProviderExt;
import com.qd.smreader.setting.SettingManager;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * One page of laid-out text. Paragraphs are added with layoutLine, which places as many of
 * their lines as fit; y values are baselines relative to the page top. In scroll mode pages are
 * stacked, so a page is only as high as its text; in page mode it has the full page height.
 */
public final class Page {
    private final int width;
    private final int height;
    private final LinkedList<SentenceLocator> lines = new LinkedList<>();
    private final PageText text = new PageText();
    private final TitleBlock titleBlock = new TitleBlock();
    private final ArrayList<PageImage> images = new ArrayList<>();
    /** Placed lines: paragraph index, line number, baseline. */
    private final ArrayList<float[]> placed = new ArrayList<>();
    private final ArrayList<Object[]> labels = new ArrayList<>();
    private Paint paint;
    private ChapterProviderExt provider;
    private int chapterIndex;
    private long chapterLength;
    private boolean chapterEnd;
    private Boolean lastPage;
    private boolean firstLine = true;
    private boolean backward;
    private boolean chapterJump;
    private boolean visible = true;
    private boolean ready;
    private boolean bookmarked;
    private int offset;
    private int maxHeight = -1;
    private int noteHeight;
    private float contentEnd;
    private float fontSize;
    private int[] pageIndex = new int[] {-1, -1};
    private int currentChapter = -1;
    private int totalChapters = -1;
    private TextDraw textDraw;

    public Page(int width, int height) {
        this.width = width;
        this.height = height;
        text.setHiddenX(width * 2);
    }

    public static int getLeftMargin() {
        return TextDraw.leftMargin;
    }

    private static boolean isScrollMode() {
        return SettingManager.getInstance().getReadMode() == 0;
    }

    /** The view that draws this page. */
    public TextDraw getTextDraw() {
        return textDraw;
    }

    public void setTextDraw(TextDraw textDraw) {
        this.textDraw = textDraw;
    }

    public int getWidth() {
        return width;
    }

    public LinkedList<SentenceLocator> getLines() {
        return lines;
    }

    public void addLine(SentenceLocator sentence) {
        lines.add(sentence);
        ready = true;
    }

    public PageText getText() {
        return text;
    }

    public TitleBlock getTitleBlock() {
        return titleBlock;
    }

    public ArrayList<PageImage> getImages() {
        return images;
    }

    public void setProvider(ChapterProviderExt provider) {
        this.provider = provider;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setFirstLine(boolean firstLine) {
        this.firstLine = firstLine;
    }

    /**
     * Places the lines of a paragraph from its first shown line while they fit above the page
     * bottom, starting with the baseline y. The first line of a page is always placed. A
     * paragraph that does not fit gets its split line set. Returns the baseline for the next
     * line, with the paragraph spacing added once the paragraph is complete.
     */
    public float layoutLine(SentenceLocator sentence, float y, Paint paint, boolean force) {
        this.paint = paint;
        fontSize = paint.getTextSize();
        SettingManager settings = SettingManager.getInstance();
        float lineHeight = fontSize + settings.getLineSpacing();
        float limit = isScrollMode() ? height - 2 : height;
        int paragraph = lines.size();
        int count = sentence.getLineCount();
        StringBuffer paragraphText = sentence.getText();
        if (count == 0) {
            // A blank paragraph takes no room, but its characters keep the page text contiguous.
            appendChars(sentence, 0, paragraphText.length(), y, true);
            return y;
        }
        for (int line = sentence.getLineIndex(); line < count; line++) {
            boolean first = placed.isEmpty();
            if (first && !isScrollMode()) {
                // In page mode the page starts at the view top: its first line goes below the top
                // margin and the chapter name strip, which PageBuilder counts the same way when it
                // lays out backwards.
                y += TextDraw.topMargin + HeaderFooterPainter.getChapterNameHeight();
            }
            if (y > limit && !(first && (force || firstLine))) {
                sentence.setSplitIndex(line);
                contentEnd = y;
                return y;
            }
            int start = sentence.getLineStart(line);
            int end = line + 1 < count ? sentence.getLineStart(line + 1) : paragraphText.length();
            appendChars(sentence, start, end, y, false);
            placed.add(new float[] {paragraph, line, y});
            y += lineHeight;
        }
        sentence.setSplitIndex(-1);
        firstLine = false;
        y += settings.getParagraphSpacing();
        contentEnd = y;
        return y;
    }

    /**
     * Places every line of a paragraph whatever the height, as for a chapter note.
     */
    public float layoutText(SentenceLocator sentence, float y, Paint paint) {
        fontSize = paint.getTextSize();
        float lineHeight = fontSize + SettingManager.getInstance().getLineSpacing();
        StringBuffer paragraphText = sentence.getText();
        int count = sentence.getLineCount();
        for (int line = 0; line < count; line++) {
            int start = sentence.getLineStart(line);
            int end = line + 1 < count ? sentence.getLineStart(line + 1) : paragraphText.length();
            for (int i = start; i < end; i++) {
                float x = sentence.getCharX(i);
                if (x >= 0) {
                    text.addChar(paragraphText.charAt(i), x, y);
                }
            }
            y += lineHeight;
        }
        return y;
    }

    private void appendChars(SentenceLocator sentence, int start, int end, float y, boolean hidden) {
        StringBuffer paragraphText = sentence.getText();
        for (int i = start; i < end; i++) {
            float x = hidden ? -1 : sentence.getCharX(i);
            text.append(paragraphText.charAt(i), x < 0 ? width * 2 : x, y);
        }
    }

    /** Lays every paragraph out again, for example after the text size or spacing changed. */
    public void resetLayout() {
        if (paint == null || lines.isEmpty()) {
            return;
        }
        ArrayList<SentenceLocator> copy = new ArrayList<>(lines);
        TextMeasurer measurer = new TextMeasurer(paint, width, SettingManager.getInstance().getLetterSpacing());
        lines.clear();
        placed.clear();
        text.clear();
        firstLine = true;
        float y = paint.getTextSize() + offset;
        for (SentenceLocator sentence : copy) {
            int split = sentence.getSplitIndex();
            sentence.relayout(measurer);
            y = layoutLine(sentence, y, paint, lines.isEmpty());
            addLine(sentence);
            if (split != -1 || sentence.getSplitIndex() != -1) {
                break;
            }
        }
    }

    public void clear() {
        lines.clear();
        placed.clear();
        text.clear();
        images.clear();
        labels.clear();
        chapterEnd = false;
        lastPage = null;
        firstLine = true;
        backward = false;
        chapterJump = false;
        ready = false;
        bookmarked = false;
        offset = 0;
        maxHeight = -1;
        contentEnd = 0;
        pageIndex = new int[] {-1, -1};
    }

    public void reset() {
        clear();
    }

    /** Releases the page's bitmaps; the page can be reused after clear. */
    public void recycle() {
        text.recycleImages();
        for (PageImage image : images) {
            image.setBitmap(null);
        }
        ready = false;
    }

    public void invalidateCache() {
        text.recycleImages();
    }

    public void clearFavoriteMarks() {
        text.clearMarks();
        labels.clear();
    }

    public void drawLabel(String label, int x, int y) {
        if (label != null && label.length() > 0) {
            labels.add(new Object[] {label, x, y});
        }
    }

    public boolean isReady() {
        return ready;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setChapterLength(long chapterLength) {
        this.chapterLength = chapterLength;
    }

    /** Marks the page as the last one of its chapter. */
    public void setEnd(boolean end) {
        this.chapterEnd = end;
    }

    public boolean isChapterEnd() {
        return chapterEnd;
    }

    /**
     * The last page of the text: the end of the last chapter, unless set otherwise.
     */
    public boolean isLastPage() {
        if (lastPage != null) {
            return lastPage;
        }
        return chapterEnd && (provider == null || chapterIndex >= provider.getChapterCount() - 1);
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isFirstPage() {
        return PageBuilder.isFirstPage(this);
    }

    public boolean isChapterStart() {
        return PageBuilder.isPageBlank(this) && !lines.isEmpty();
    }

    public void setBackward(boolean backward) {
        this.backward = backward;
    }

    public void setChapterJump(boolean chapterJump) {
        this.chapterJump = chapterJump;
    }

    public boolean isChapterJump() {
        return chapterJump;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    /** Blank space above the text, used when a page built backwards does not fill up. */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getTop() {
        return offset;
    }

    /** The top of the first line, below the top margin. */
    public float getTopOffset() {
        if (placed.isEmpty()) {
            return TextDraw.topMargin;
        }
        return placed.get(0)[2] - fontSize + (isScrollMode() ? TextDraw.topMargin : 0);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setNoteHeight(int noteHeight) {
        this.noteHeight = noteHeight;
    }

    /**
     * In page mode the full page height. In scroll mode the text height, measured so that the
     * next page's first baseline continues the line rhythm, capped by setMaxHeight.
     */
    public float getHeight() {
        float h;
        if (!isScrollMode()) {
            h = height;
        } else if (placed.isEmpty()) {
            h = lines.isEmpty() ? 0 : Math.max(0, offset);
        } else {
            h = Math.max(contentEnd - fontSize, placed.get(placed.size() - 1)[2]) + noteHeight / 4;
        }
        if (maxHeight > 0 && h > maxHeight) {
            h = maxHeight;
        }
        return h;
    }

    public float getBottom() {
        return getTop() + getHeight();
    }

    public int[] getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int current, int total) {
        pageIndex = new int[] {current, total};
    }

    public void setChapterInfo(int current, int total) {
        this.currentChapter = current;
        this.totalChapters = total;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    /**
     * The line at vertical position y: the first placed line whose row reaches below y, or the
     * last one.
     */
    public PageLocation locate(float y, int paragraphSpacing, int lineHeight) {
        if (placed.isEmpty()) {
            return new PageLocation(0, lines.isEmpty() ? 0 : lines.getFirst().getLineIndex());
        }
        for (float[] line : placed) {
            float bottom = line[2] + lineHeight - fontSize;
            if (bottom > y) {
                return new PageLocation((int) line[0], (int) line[1]);
            }
        }
        float[] last = placed.get(placed.size() - 1);
        return new PageLocation((int) last[0], (int) last[1]);
    }

    /**
     * The top of line number line of the paragraph starting at byte segmentId. Lines not placed
     * on this page are extrapolated from the paragraph's first placed line.
     */
    public float getLineY(long segmentId, int line, int paragraphSpacing, int lineHeight) {
        for (float[] p : placed) {
            SentenceLocator sentence = lines.get((int) p[0]);
            if (sentence.getParagraphOffset() == segmentId) {
                return p[2] - fontSize + (line - (int) p[1]) * lineHeight;
            }
        }
        return -1;
    }

    /** The top of the line at offset, so that scrolling can stop on a line edge. */
    public float alignOffset(float y, int paragraphSpacing, int lineHeight, int textSize) {
        PageLocation location = locate(y, paragraphSpacing, lineHeight);
        for (float[] p : placed) {
            if ((int) p[0] == location.paragraphIndex && (int) p[1] == location.lineIndex) {
                return p[2] - fontSize;
            }
        }
        return y;
    }

    /** The offset FlingRunnable stops at: the top of the line at y. */
    public float snapOffset(float y, int paragraphSpacing, int lineHeight, int textSize) {
        return alignOffset(y, paragraphSpacing, lineHeight, textSize);
    }

    public long getParagraphPositionAt(int paragraphIndex) {
        if (paragraphIndex < 0 || paragraphIndex >= lines.size()) {
            return lines.isEmpty() ? 0L : lines.getLast().getParagraphOffset();
        }
        return lines.get(paragraphIndex).getParagraphOffset();
    }

    public int getLastLineIndex() {
        return lines.size() - 1;
    }

    /**
     * The character offset within its paragraph of the n-th placed line, counting from 1.
     */
    public int getLineOffset(int n) {
        if (placed.isEmpty()) {
            return 0;
        }
        float[] p = placed.get(Math.min(Math.max(n, 1), placed.size()) - 1);
        return lines.get((int) p[0]).getLineStart((int) p[1]);
    }

    /** The byte position of the first shown character. */
    public long getStartPosition() {
        if (lines.isEmpty()) {
            return 0L;
        }
        SentenceLocator first = lines.getFirst();
        return first.getFilePosition(first.getLineIndex());
    }

    public long getStartOffset() {
        return getStartPosition();
    }

    /** The byte position just after the page text. */
    public long getEndOffset() {
        if (lines.isEmpty()) {
            return 0L;
        }
        SentenceLocator last = lines.getLast();
        int split = last.getSplitIndex();
        return split == -1 ? last.getEndByte() : last.getFilePosition(split);
    }

    /** The text of a paragraph on this page from a character offset on. */
    public String getTextAt(int paragraphIndex, int start) {
        if (paragraphIndex < 0 || paragraphIndex >= lines.size()) {
            return "";
        }
        StringBuffer paragraph = lines.get(paragraphIndex).getText();
        return start < paragraph.length() ? paragraph.substring(Math.max(0, start)) : "";
    }

    /** Plain text has no links. */
    public String getLinkAt(float x, float y) {
        return "";
    }

    public boolean hasNoteAt(float y) {
        return text.hasMarkAt(y);
    }

    public void draw(Canvas canvas, int left, int top, Paint paint) {
        drawContent(canvas, left, top + offset, paint);
    }

    public void drawAt(Canvas canvas, float top, Paint paint) {
        drawContent(canvas, 0, top + offset, paint);
    }

    private void drawContent(Canvas canvas, float left, float top, Paint paint) {
        text.draw(canvas, left, top, paint);
        for (PageImage image : images) {
            image.draw(canvas, left, top);
        }
        for (Object[] label : labels) {
            Paint labelPaint = new Paint(paint);
            labelPaint.setTextSize(paint.getTextSize() / 2);
            canvas.drawText((String) label[0], (Integer) label[1] + left, (Integer) label[2] + top, labelPaint);
        }
    }
}
