/*
 * Presents an inner PagerAdapter with a copy of its last page before the first and a copy of its
 * first page after the last, so a pager can loop. Positions are mapped to inner indexes in
 * instantiateItem and destroyItem. Each instantiated page is cached by outer position and
 * reattached, with the theme reapplied, on later requests. notifyDataSetChanged empties that
 * cache, and getItemPosition always reports POSITION_NONE, so pages are rebuilt after a data
 * change.
 */
package com.qd.smreader.common.view;

import android.view.View;
import android.view.ViewGroup;

import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;

import java.util.HashMap;
import java.util.Map;

import android.support.v4.view.PagerAdapter;

/**
 * Wraps an adapter with one extra copy at each end. This happens only when the inner count exceeds
 * 1.
 */
public final class LoopPagerAdapter extends PagerAdapter {
    private PagerAdapter adapter;
    /**
     * Maps each outer position to the view first built for it; instances are cast to View on
     * storage, so the inner adapter must return Views.
     */
    private Map<Integer, View> viewCache;

    public LoopPagerAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        this.viewCache = new HashMap<Integer, View>();
    }

    @Override
    public final int getCount() {
        // With 3 inner pages the outer count is 5; with 0 or 1 no copies are added.
        return this.adapter.getCount() > 1 ? this.adapter.getCount() + 2 : this.adapter.getCount();
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Maps the outer position to its inner index before forwarding.
        int count = this.adapter.getCount();
        int inner = position;
        if (count > 1) {
            // With count 3, outer 0 maps to inner 2, outer 4 to inner 0, and outer 2 to inner 1.
            inner = position == 0 ? count - 1 : (position == count + 1 ? 0 : position - 1);
        }
        this.adapter.destroyItem(container, inner, object);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        Object instance = null;
        // Cached views are reused without asking the inner adapter again; destroyItem does not
        // evict them, so only clearCache or notifyDataSetChanged forces a rebuild.
        if (this.viewCache.get(Integer.valueOf(position)) != null) {
            instance = this.viewCache.get(Integer.valueOf(position));
            View v = (View) instance;
            ThemeApplier.applyTheme(v);
            // 已缓存的View需先从原父容器移除再加入
            if (v != null && v.getParent() != null) {
                container.removeView(v);
            }
            if (v != null) {
                container.addView(v);
            }
        } else {
            if (position == 0) {
                instance = adapter.instantiateItem(container, this.adapter.getCount() - 1);
            } else if (position == this.adapter.getCount() + 1) {
                instance = adapter.instantiateItem(container, 0);
            } else if (position == 0) {
            } else if (position == this.adapter.getCount() + 1) {
            } else {
                instance = adapter.instantiateItem(container, position - 1);
            }

            if (instance != null) {
                this.viewCache.put(Integer.valueOf(position), (View) instance);
            }
        }
        return instance;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return this.adapter.isViewFromObject(view, object);
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE
        return -2;
    }

    @Override
    public final void notifyDataSetChanged() {
        this.clearCache();
        this.adapter.notifyDataSetChanged();
        super.notifyDataSetChanged();
    }

    public final void clearCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

}
