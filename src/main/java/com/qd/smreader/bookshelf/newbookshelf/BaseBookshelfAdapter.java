/*
 * Base adapter for a bookshelf grid. The constructor stores the context, processor and folder
 * path, then derives a column count from the screen width at one column per 120 dp, with at least
 * 3. It then sets each item's pixel width and calls the subclass's loadItems. Because the base
 * getCount returns 0 and getView returns null, a grid shows nothing until a subclass overrides
 * them.
 */
package com.qd.smreader.bookshelf.newbookshelf;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import com.qd.smreader.bookshelf.cover.BookItem;
import com.qd.smreader.bookshelf.cover.BookshelfProcessor;
import com.qd.smreader.util.DisplayUtil;

import java.util.List;

public abstract class BaseBookshelfAdapter extends BaseAdapter {

    protected Context context;
    protected BookshelfProcessor bookshelf;
    protected LayoutInflater inflater;
    protected String folderPath;
    protected int columnCount = 3;

    public final int getColumnCount() {
        return columnCount;
    }

    protected int itemWidth = 0;
    protected List<BookItem> items;
    /**
     * Built during field initialisation, so it already exists when the constructor body and
     * loadItems run.
     */
    protected OnItemActionListener callback = new BookshelfItemListener(this);

    /**
     * Returns null while items is still unset; otherwise it removes and returns the entry at that
     * index.
     */
    public BookItem removeItem(int position) {
        if (items != null)
            return items.remove(position);
        return null;
    }

    public BaseBookshelfAdapter(Context c, BookshelfProcessor d, String folderPath) {
        context = c;
        this.bookshelf = d;
        this.folderPath = folderPath;
        inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        Display display = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int width = display.getWidth();
        // Example: a 1080 px wide screen that is 360 dp gives 360 / 120 = 3 columns; a 720 dp
        // screen gives 6. Below 360 dp the floor of 3 applies.
        columnCount = DisplayUtil.toDp(c, width) / 120;
        if (columnCount < 3)
            columnCount = 3;
        // The item width is in pixels: 1080 / 3 = 360 px.
        itemWidth = width / columnCount;

        // This runs inside the base constructor, before the subclass's own field initialisers have
        // run.
        loadItems();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Assumes loadItems has set items; unlike removeItem, there is no null check here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    protected abstract void loadItems();
}
