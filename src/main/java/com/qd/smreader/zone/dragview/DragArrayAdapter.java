package com.qd.smreader.zone.dragview;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;

import com.qd.smreader.R;
import com.qd.smreader.zone.data.ImageLoaderHelper;

import java.util.ArrayList;

/**
 * 拖拽排序列表的适配器：按游标显示各行，拖放与移除只改变行的显示顺序，游标本身不变。
 */
public class DragArrayAdapter extends SimpleCursorAdapter {

    /** 显示位置到游标行号的映射 */
    private final ArrayList<Integer> order = new ArrayList<Integer>();

    public DragArrayAdapter(Context context, String[] from, int[] to) {
        super(context, R.layout.pyh_edit_item, null, from, to, 0);
    }

    public void bindCursor(Cursor cursor) {
        order.clear();
        int count = cursor != null ? cursor.getCount() : 0;
        for (int i = 0; i < count; i++) {
            order.add(i);
        }
        changeCursor(cursor);
    }

    /**
     * Moves the row shown at from to position to.
     */
    public void drop(int from, int to) {
        if (from != to && from >= 0 && to >= 0 && from < order.size() && to < order.size()) {
            order.add(to, order.remove(from));
            notifyDataSetChanged();
        }
    }

    public void remove(int which) {
        if (which >= 0 && which < order.size()) {
            order.remove(which);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return getCursor() != null ? order.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(order.get(position));
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(order.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(order.get(position), convertView, parent);
    }

    /**
     * Image columns hold image urls, which the image loader fetches.
     */
    @Override
    public void setViewImage(ImageView v, String value) {
        v.setImageDrawable(null);
        if (!TextUtils.isEmpty(value)) {
            ImageLoaderHelper.displayImage(v, value);
        }
    }
}
