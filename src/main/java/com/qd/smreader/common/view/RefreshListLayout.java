package com.qd.smreader.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list with pull-down-to-refresh; the refresh request goes to the list listener.
 */
public class RefreshListLayout extends RefreshGroup {
    private final ListView listView;
    AbsListView.OnScrollListener onScrollListener;
    RefreshLoadListener refreshLoadListener;
    private boolean loadMoreEnabled = true;

    public RefreshListLayout(Context context) {
        this(context, null);
    }

    public RefreshListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setOnScrollListener(new ListScrollListener(this));
        addView(listView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        removeFooterView();
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void setDividerHeight(int height) {
        listView.setDividerHeight(height);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnRefreshListListener(RefreshLoadListener listener) {
        this.refreshLoadListener = listener;
        setOnHeaderViewRefreshListener(listener);
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public boolean isRefreshing() {
        return isHeaderViewRefresh();
    }

    public void onRefreshComplete() {
        doHeaderViewRefreshComplete();
    }
}
