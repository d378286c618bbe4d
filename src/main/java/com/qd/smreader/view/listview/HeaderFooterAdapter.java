package com.qd.smreader.view.listview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;

/**
 * Shows header views, then the adapter's items, then footer views. The header and footer lists
 * are shared with the proxy, so views added later appear on the next refresh.
 */
final class HeaderFooterAdapter extends BaseAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;
    private final ArrayList<HeaderItem> headers;
    private final ArrayList<HeaderItem> footers;

    HeaderFooterAdapter(ListAdapter adapter, ArrayList<HeaderItem> headers, ArrayList<HeaderItem> footers) {
        this.adapter = adapter;
        this.headers = headers != null ? headers : new ArrayList<HeaderItem>();
        this.footers = footers != null ? footers : new ArrayList<HeaderItem>();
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

    @Override
    public ListAdapter getWrappedAdapter() {
        return adapter;
    }

    @Override
    public int getCount() {
        return headers.size() + adapter.getCount() + footers.size();
    }

    private HeaderItem fixedItem(int position) {
        if (position < headers.size()) {
            return headers.get(position);
        }
        int footer = position - headers.size() - adapter.getCount();
        return footer >= 0 ? footers.get(footer) : null;
    }

    @Override
    public Object getItem(int position) {
        HeaderItem item = fixedItem(position);
        return item != null ? item.view : adapter.getItem(position - headers.size());
    }

    @Override
    public long getItemId(int position) {
        return fixedItem(position) != null ? -1 : adapter.getItemId(position - headers.size());
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        HeaderItem item = fixedItem(position);
        return item != null ? item.selectable : adapter.isEnabled(position - headers.size());
    }

    @Override
    public int getViewTypeCount() {
        return adapter.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return fixedItem(position) != null ? android.widget.AdapterView.ITEM_VIEW_TYPE_IGNORE
                : adapter.getItemViewType(position - headers.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderItem item = fixedItem(position);
        return item != null ? item.view : adapter.getView(position - headers.size(), convertView, parent);
    }
}
