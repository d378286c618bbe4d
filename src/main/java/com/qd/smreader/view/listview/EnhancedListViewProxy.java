/*
 * Builds and configures a single ListView, then forwards list operations to it once it exists.
 * createView must run first, because it creates the header and footer lists and the list itself.
 * Until then the forwarding methods do nothing, hasFooterView returns false, and
 * addHeader/addFooter hand a null list to addFixedView. setAdapter wraps any non-null adapter
 * together with the header and footer lists, so fixed views reach the list through that wrapper.
 * Scroll events go to a handler built with a reference to this proxy.
 */
package com.qd.smreader.view.listview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.qd.smreader.R;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class EnhancedListViewProxy extends AbstractViewProxy {

    private ListView listView;
    private ListAdapter adapter;

    private View footerView;
    private ArrayList<HeaderItem> headers;
    private ArrayList<HeaderItem> footers;

    private AbsListView.OnScrollListener scrollHandler = new ScrollHandler(this);
    private AtomicBoolean created = new AtomicBoolean(false);
    
    AbsListView.OnScrollListener scrollListener;
    HeaderFooterAdapter adapterWrapper;

    @Override
    public View createView(Context context) {
        // compareAndSet flips the flag on the first call only; any later call throws, so one proxy
        // never backs two lists.
        if (created != null && !created.compareAndSet(false, true)) {
            throw new IllegalStateException("EnhancedListViewProxy has created!");
        }
        headers = new ArrayList<HeaderItem>();
        footers = new ArrayList<HeaderItem>();
       
       
        footerView = View.inflate(context, R.layout.meta_footer, null);

        listView = new ListView(context);
        listView.setDrawSelectorOnTop(false);
        listView.setScrollingCacheEnabled(false);
        // Pressed and selected rows get no visible highlight, since the selector is a transparent
        // drawable.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setFadingEdgeLength(0);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setFooterDividersEnabled(true);
        listView.setHeaderDividersEnabled(true);
        listView.setOnScrollListener(scrollHandler);
      
        return listView;
    }

    @Override
    public void addHeader(View header) {
        addFixedView(header, headers);
    }

    @Override
    public void removeHeader(View headerView) {
        if (headers != null) {
            final int count = headers.size();
            for (int i = 0; i < count; i++) {
                // Matches by reference and removes only the first entry holding this exact view;
                // an unknown view, or a call before createView, leaves the list unchanged.
                if (headers.get(i).view == headerView) {
                    headers.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void addFooter(View footer) {
        addFixedView(footer, footers);
    }

    @Override
    public void setVisibility(int visibility) {
        if (listView != null) {
            listView.setVisibility(visibility);
        }
    }

    @Override
    public void clearSelection() {
        if (listView != null) {
            listView.setSelection(ListView.INVALID_POSITION);
        }
    }

    @Override
    public void hideDivider() {
        if (listView != null) {
            listView.setDivider(null);
        }
    }

    @Override
    public void resetDividerHeight() {
        if (listView != null) {
            listView.setDividerHeight(0);
        }
    }

    @Override
    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (listView != null) {
            if (adapter != null) {
                // The wrapper receives the header and footer list objects themselves; a null
                // adapter instead clears the list's adapter.
                this.adapter = new HeaderFooterAdapter(adapter, headers, footers);
            } else {
                this.adapter = null;
            }
            listView.setAdapter(this.adapter);
        }
    }

    public boolean hasFooterView() {
        // True only when the list has been created, reports at least one footer view, and the
        // inflated footer exists.
        return listView != null && listView.getFooterViewsCount() != 0 && footerView != null;
    }
}
