package com.qd.smreader.bookread.text.textpanel;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.favorite.model.FavoriteItem;

/**
 * The text selection made by a long press: it starts on the pressed line and grows while the
 * finger moves. The selected range is kept as the current note, which the note menu then saves.
 */
final class SelectionHandler {
    private final SelectionCallback callback;
    private final Paint paint = new Paint();
    private boolean active;
    private boolean dragging;
    private boolean moved;
    private boolean noting;
    private MotionEvent downEvent;
    private long startPos;
    private long endPos;
    private float startY;
    private float endY;
    private float anchorY;

    SelectionHandler(SelectionCallback callback) {
        this.callback = callback;
        paint.setColor(0x553399ff);
    }

    boolean isActive() {
        return active;
    }

    boolean isDragging() {
        return dragging;
    }

    boolean hasMoved() {
        return moved;
    }

    MotionEvent getDownEvent() {
        if (downEvent == null) {
            downEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
        }
        return downEvent;
    }

    void onDown(MotionEvent event, boolean selectionActive) {
        if (downEvent != null) {
            downEvent.recycle();
        }
        downEvent = MotionEvent.obtain(event);
        moved = false;
    }

    void onUp() {
        dragging = false;
    }

    void finishPress() {
        dragging = false;
    }

    void cancelDrag() {
        dragging = false;
    }

    /** Selects the line under the press and starts growing the selection. */
    void startSelect(MotionEvent event) {
        long[] range = callback.lineRangeAt(event.getY());
        if (range == null) {
            return;
        }
        active = true;
        dragging = true;
        moved = false;
        startPos = range[0];
        endPos = range[1];
        startY = callback.lineTopAt(event.getY());
        endY = startY + callback.getLineHeight();
        updateNote();
        callback.invalidate();
    }

    boolean onMove(MotionEvent event) {
        if (!active || !dragging) {
            return false;
        }
        long pos = callback.positionAt(event.getX(), event.getY());
        if (pos > startPos) {
            endPos = pos;
            endY = callback.lineTopAt(event.getY()) + callback.getLineHeight();
            moved = true;
            updateNote();
            callback.invalidate();
        }
        return true;
    }

    /** Handles a touch while a selection exists; returns whether it was used. */
    boolean handleTouch(MotionEvent event) {
        if (!active) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                return onMove(event);
            case MotionEvent.ACTION_UP:
                boolean wasDragging = dragging;
                finishPress();
                return wasDragging;
            default:
                return dragging;
        }
    }

    private void updateNote() {
        FavoriteItem note = ApplicationInit.getCurrentNote();
        if (note == null) {
            note = new FavoriteItem();
            ApplicationInit.setSelectedFavorite(note);
        }
        note.setStart(startPos);
        note.setEnd(endPos);
    }

    boolean isInSelection(float x, float y) {
        return active && y >= startY && y <= endY;
    }

    void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    void setNoting(boolean noting) {
        this.noting = noting;
    }

    /** Drops the selection but keeps a note that is being written. */
    void reset() {
        active = false;
        dragging = false;
        moved = false;
        if (!noting) {
            ApplicationInit.setSelectedFavorite(null);
        }
    }

    void clearNote() {
        noting = false;
        reset();
    }

    void release() {
        clearNote();
        if (downEvent != null) {
            downEvent.recycle();
            downEvent = null;
        }
    }

    void draw(Canvas canvas) {
        if (active) {
            canvas.drawRect(TextDraw.leftMargin, startY, canvas.getWidth() - TextDraw.rightMargin, endY, paint);
        }
    }

    void drawWithType(Canvas canvas, int bookType) {
        draw(canvas);
    }

    long findSegment(float x, float top, float bottom) {
        return callback.positionAt(x, top);
    }

    float getLineTop(float y) {
        return callback.lineTopAt(y);
    }

    float getPageTop() {
        return callback.getPageTop();
    }

    float getNoteHeight() {
        return callback.getLineHeight();
    }
}
