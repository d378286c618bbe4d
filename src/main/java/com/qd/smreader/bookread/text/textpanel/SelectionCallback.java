package com.qd.smreader.bookread.text.textpanel;

import com.qd.smreader.favorite.model.FavoriteItem;

import java.util.ArrayList;

/**
 * What the selection needs from the text panel: the stored notes and where text lies on screen.
 */
public interface SelectionCallback {
    ArrayList<FavoriteItem> getNotes();

    /** The byte position of the character at a view point. */
    long positionAt(float x, float y);

    /** The byte positions of the start and the end of the line at a view height. */
    long[] lineRangeAt(float y);

    /** The top of the line at a view height. */
    float lineTopAt(float y);

    /** The top of the text area. */
    float getPageTop();

    int getLineHeight();

    void invalidate();
}
