/*
 * Mutable state for one shelf entry: its path, a selection flag, a scroll offset that starts at
 * -100, and a position.
 */
package com.qd.smreader.bookshelf.newbookshelf;

public final class ShelfItemState {

    private String path;

    public ShelfItemState(String path) {
        this.path = path;
    }

    public final String getPath() {
        return path;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    private boolean selected = false;

    public final boolean isSelected() {
        return selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    private float scrollOffset = -100;

    public final float getScrollOffset() {
        return scrollOffset;
    }

    public final void setScrollOffset(float scrollOffset) {
        this.scrollOffset = scrollOffset;
    }

    private int position;

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final String toString() {
        // The labels do not match the fields: "pos" prints the scroll offset and "vis" prints the
        // position.
        return "pos:" + this.scrollOffset + " | sel:" + this.selected + " | vis:" + this.position;
    }

}
