package com.qd.smreader.zone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleViewPager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 书城标签页的适配器：每个标签一页 BookStoreLayout，首次显示时创建并加载。
 */
final class BookStorePagerAdapter extends PagerAdapter {
    private final Context context;
    private final NdDataHandler dataHandler = new NdDataHandler();
    /** 已创建的页面 */
    final SparseArray<BookStoreLayout> pages = new SparseArray<BookStoreLayout>();
    private TabPageHolder[] holders;
    private HashMap<String, SoftReference<Drawable>> drawableCache;
    private RefreshStateListener refreshListener;
    private StyleClickListener styleClickListener;
    private TitleChangeListener styleLoadListener;
    private AbsListView.OnScrollListener scrollListener;

    BookStorePagerAdapter(Context context, StyleViewPager parentView) {
        this.context = context;
    }

    void setDrawableCache(HashMap<String, SoftReference<Drawable>> drawableCache) {
        this.drawableCache = drawableCache;
    }

    void setRefreshListener(RefreshStateListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    void setStyleClickListener(StyleClickListener styleClickListener) {
        this.styleClickListener = styleClickListener;
    }

    void setStyleLoadListener(TitleChangeListener styleLoadListener) {
        this.styleLoadListener = styleLoadListener;
    }

    void setScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    void setTabs(TabPageHolder... holders) {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).release();
        }
        pages.clear();
        this.holders = holders;
        notifyDataSetChanged();
    }

    /**
     * Reloads every page built so far, then reports the refresh as done.
     */
    void refresh() {
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).getStyleLayout().reload(true, true);
        }
        if (refreshListener != null) {
            refreshListener.onRefreshDone();
        }
    }

    /**
     * The page, built on first use.
     */
    View getView(int index) {
        if (holders == null || index < 0 || index >= holders.length) {
            return null;
        }
        BookStoreLayout page = pages.get(index);
        if (page == null) {
            page = new BookStoreLayout(context, dataHandler, index);
            page.bind(holders[index], styleClickListener, styleLoadListener, scrollListener);
            pages.put(index, page);
        }
        return page;
    }

    /**
     * The blank header at the top of the page's list.
     */
    View getPageView(int index) {
        View page = getView(index);
        return page != null ? ((BookStoreLayout) page).getHeaderView() : null;
    }

    String getTitle(int index) {
        BookStoreLayout page = pages.get(index);
        return page != null ? page.title : null;
    }

    @Override
    public int getCount() {
        return holders != null ? holders.length : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = getView(position);
        if (page.getParent() == null) {
            container.addView(page);
        }
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are kept, so a tab keeps its scroll position when it comes back.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
