package com.qd.smreader.bookread.text;

/**
 * The grid of the recommendation page: how many rows fit, three books a row, and the sizes of a
 * column, a book and a row.
 */
final class LayoutInfo {
    private static final int COLUMNS = 3;

    private final int rows;
    private final int columnWidth;
    private final int itemHeight;
    private final int rowHeight;

    LayoutInfo(int rows, int columnWidth, int itemHeight, int rowHeight) {
        this.rows = rows;
        this.columnWidth = columnWidth;
        this.itemHeight = itemHeight;
        this.rowHeight = rowHeight;
    }

    int getRowCount() {
        return rows;
    }

    int getColumnCount() {
        return COLUMNS;
    }

    int getItemWidth() {
        return columnWidth;
    }

    int getItemHeight() {
        return itemHeight;
    }

    int getRowHeight() {
        return rowHeight;
    }

    /** As many books as the grid shows. */
    int getBookCount() {
        return rows * COLUMNS;
    }
}
