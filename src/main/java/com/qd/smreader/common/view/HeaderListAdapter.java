package com.qd.smreader.common.view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Puts the header views of a HeaderGridView before the items of its adapter, each header taking
 * a whole row (the other cells of that row are empty).
 */
final class HeaderListAdapter extends BaseAdapter implements WrapperListAdapter {
    private final ArrayList<FixedViewInfo> headers;
    private final ListAdapter adapter;
    private int numColumns = 1;

    HeaderListAdapter(ArrayList<FixedViewInfo> headers, ListAdapter adapter) {
        this.headers = headers;
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }
    }

    void setNumColumns(int columns) {
        if (columns > 0 && columns != numColumns) {
            numColumns = columns;
            notifyDataSetChanged();
        }
    }

    void notifyHeadersChanged() {
        notifyDataSetChanged();
    }

    private int headerCells() {
        return headers.size() * numColumns;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return headerCells() + (adapter != null ? adapter.getCount() : 0);
    }

    @Override
    public Object getItem(int position) {
        if (position < headerCells()) {
            return position % numColumns == 0 ? headers.get(position / numColumns).tag : null;
        }
        return adapter.getItem(position - headerCells());
    }

    @Override
    public long getItemId(int position) {
        return position < headerCells() || adapter == null ? -1 : adapter.getItemId(position - headerCells());
    }

    @Override
    public boolean hasStableIds() {
        return adapter != null && adapter.hasStableIds();
    }

    @Override
    public boolean isEnabled(int position) {
        if (position < headerCells()) {
            return position % numColumns == 0 && headers.get(position / numColumns).recycled;
        }
        return adapter.isEnabled(position - headerCells());
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getViewTypeCount() {
        return (adapter != null ? adapter.getViewTypeCount() : 1) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCells()) {
            return android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }
        return adapter.getItemViewType(position - headerCells());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < headerCells()) {
            ViewGroup headerParent = headers.get(position / numColumns).parent;
            if (position % numColumns == 0) {
                return headerParent;
            }
            // An empty cell as tall as the header fills the rest of the row.
            View filler = new HeaderFiller(parent.getContext(), headerParent);
            filler.setVisibility(View.INVISIBLE);
            return filler;
        }
        return adapter.getView(position - headerCells(), convertView, parent);
    }

    /**
     * The grid takes a row's height from its last cell, so the empty cells follow the header's
     * height, also when the header grows or shrinks later.
     */
    private static final class HeaderFiller extends View {
        private final View header;

        HeaderFiller(android.content.Context context, View header) {
            super(context);
            this.header = header;
        }

        /** The grid measures a cell again only when it asks for it. */
        @Override
        public boolean isLayoutRequested() {
            if (getMeasuredHeight() != header.getMeasuredHeight()) {
                forceLayout();
            }
            return super.isLayoutRequested();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), header.getMeasuredHeight());
        }
    }
}
