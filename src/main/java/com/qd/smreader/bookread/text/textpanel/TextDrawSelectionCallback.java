package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.bookread.text.readfile.SentenceLocator;
import com.qd.smreader.bookread.text.textpanel.page.Page;
import com.qd.smreader.bookread.text.textpanel.page.PageLocation;
import com.qd.smreader.common.ReadingLayout;
import com.qd.smreader.favorite.model.FavoriteItem;

import java.util.ArrayList;

/**
 * Finds text under view points on the pages of a TextDraw for its selection.
 */
final class TextDrawSelectionCallback implements SelectionCallback {
    private final TextDraw draw;

    TextDrawSelectionCallback(TextDraw draw) {
        this.draw = draw;
    }

    @Override
    public ArrayList<FavoriteItem> getNotes() {
        return ApplicationInit.getFavoriteList();
    }

    /** The page under a view height and the height within that page, or null. */
    private Object[] pageAt(float y) {
        if (draw.pages == null) {
            return null;
        }
        if (draw.settings.getReadMode() == 1) {
            Page page = draw.pages.get(2);
            if (page == null) {
                return null;
            }
            return new Object[] {page, y - draw.getPaddingTop() - ReadingLayout.getContentRect().top, 0F};
        }
        if (draw.pages.size() == 0) {
            return null;
        }
        float pageY = y - draw.getPaddingTop();
        PagePosition position = TextDraw.locatePageOf(draw, draw.scrollOffset - pageY, true);
        Page page = draw.pages.getAt(position.pageIndex);
        if (page == null) {
            return null;
        }
        // The view height of the page's top, so page heights can be turned back into view ones.
        return new Object[] {page, position.offset, pageY - position.offset + draw.getPaddingTop()};
    }

    private SentenceLocator lineAt(Page page, float pageY, int[] lineOut) {
        if (page.getLines().isEmpty()) {
            return null;
        }
        PageLocation location = page.locate(pageY, draw.settings.getParagraphSpacing(), getLineHeight());
        lineOut[0] = location.lineIndex;
        return page.getLines().get(location.paragraphIndex);
    }

    @Override
    public long positionAt(float x, float y) {
        Object[] hit = pageAt(y);
        if (hit == null) {
            return 0L;
        }
        int[] line = new int[1];
        SentenceLocator sentence = lineAt((Page) hit[0], (Float) hit[1], line);
        if (sentence == null) {
            return 0L;
        }
        int start = sentence.getLineStart(line[0]);
        int end = sentence.getLineEnd(line[0]);
        int index = start;
        for (int i = start; i < end; i++) {
            float charX = sentence.getCharX(i);
            if (charX >= 0 && charX <= x) {
                index = i;
            }
        }
        return sentence.getFilePositionOfChar(index + 1);
    }

    @Override
    public long[] lineRangeAt(float y) {
        Object[] hit = pageAt(y);
        if (hit == null) {
            return null;
        }
        int[] line = new int[1];
        SentenceLocator sentence = lineAt((Page) hit[0], (Float) hit[1], line);
        if (sentence == null) {
            return null;
        }
        return new long[] {sentence.getFilePositionOfChar(sentence.getLineStart(line[0])),
                sentence.getFilePositionOfChar(sentence.getLineEnd(line[0]))};
    }

    @Override
    public float lineTopAt(float y) {
        Object[] hit = pageAt(y);
        if (hit == null) {
            return y;
        }
        Page page = (Page) hit[0];
        float pageY = (Float) hit[1];
        float aligned = page.alignOffset(pageY, draw.settings.getParagraphSpacing(), getLineHeight(), draw.textSizePx);
        return y - pageY + aligned;
    }

    @Override
    public float getPageTop() {
        return draw.getPaddingTop();
    }

    @Override
    public int getLineHeight() {
        return draw.textSizePx + draw.lineSpacing;
    }

    @Override
    public void invalidate() {
        draw.postInvalidate();
    }
}
