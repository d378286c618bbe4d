package com.qd.smreader.bookshelf;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TableLayout;

/**
 * The table of one shelf page: rows of book cells. It knows its grid (columns, rows, the cells in
 * use), whether it shows the shelf's root, and the view that draws a dragged book while editing.
 */
public class BookShelfTableLayout extends TableLayout {

    private boolean libRoot;
    private int colCount;
    private int rowCount;
    private int itemCount;
    private ImageView drawView;

    public BookShelfTableLayout(Context context) {
        super(context);
    }

    public BookShelfTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLibRoot(boolean libRoot) {
        this.libRoot = libRoot;
    }

    public void setColCount(int colCount) {
        this.colCount = colCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setDrawView(ImageView drawView) {
        this.drawView = drawView;
    }
}
