/*
 * Feeds a StyleLayout's list with one StyleView per FormGroup. setItems removes groups that hold
 * floating, bottom-button or title-bar navigation forms before they are listed. getView creates
 * StyleViews wired to the layout's shared builder, data handler and listeners. On every bind it
 * attaches a per-position Bundle from bundleCache, so a row's state survives view recycling. When
 * a bundle carries the data-changed flag, the row's form state is restored and its ajax URL is run
 * again.
 */
package com.qd.smreader.zone.style.view;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.zone.style.FormGroup;
import com.qd.smreader.zone.style.StyleHelper;

import java.util.ArrayList;
import java.util.Iterator;

final class StyleLayoutAdapter extends BaseAdapter {

    final StyleLayout layout;

    private ArrayList<FormGroup> styleItems;
    /**
     * Keyed by layout.buildStateKey(position); entries stay until clearCaches is called.
     */
    SparseArray<Bundle> bundleCache; // Bundle复用池子

    public StyleLayoutAdapter(StyleLayout layout) {
        this.layout = layout;
        bundleCache = new SparseArray<>();
    }

    public final void setItems(ArrayList<FormGroup> styleItems) {

        // 每种特殊样式最多移除一项
        boolean hasRE = false;
        boolean hasBB = false;
        boolean hasTN = false;
        // Scanning ends only once all three kinds have been seen, and until then every group
        // containing any of them is removed. Example: for [floating, floating, nav, plain] the
        // first three are removed and plain is kept, since no bottom button was found. The list
        // must be non-null. It is edited in place and the same list object is kept, so the caller
        // sees the removals.
        for (Iterator<FormGroup> iterator = styleItems.iterator(); (!hasRE || !hasBB || !hasTN) && iterator.hasNext(); ) {
            FormGroup styleItem = iterator.next();
            for (FormEntity form : styleItem.formList) {
                if (StyleHelper.hasMockTypeItem(form, NdDataConst.MockType.DETAIL_FLOAT_RPRCO)) {
                    hasRE = true;
                    iterator.remove();// 移除
                    // After a removal the group's remaining forms are skipped, since the iterator
                    // may remove each element only once.
                    break;
                }
                if (StyleHelper.hasMockTypeItem(form, NdDataConst.MockType.DETAIL_BOTTOM_BTN)) {
                    // 版块底部按钮
                    hasBB = true;
                    iterator.remove();// 移除
                    break;
                }
                if (StyleHelper.hasStyle(form, NdDataConst.FormStyle.TITLEBAR_NAV)) {
                    // 导航栏
                    hasTN = true;
                    iterator.remove();// 移除
                    break;
                }
            }
        }

        this.styleItems = styleItems;
    }

    public final ArrayList<FormGroup> getItems() {
        return styleItems;
    }

    @Override
    public int getCount() {
        return styleItems == null ? 0 : styleItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    private FormGroup getItemAt(int position) {
        // Returns null for a position past the end of the list, which getView relies on when it
        // asks for the row after the last one.
        return styleItems != null && position < styleItems.size() ? styleItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        StyleView styleView;
        if (convertView == null) {
            // 构造项目
            styleView = new StyleView(layout.getContext());

            // These settings are applied only when a new StyleView is created. A recycled view
            // keeps the settings from its creation, including its state key.
            styleView.setViewPageDampingSupport(layout.viewPageDampingSupport); // 设置是否支持阻尼滚动

            styleView.setStateKey(layout.describeState(position));
            styleView.setTopPadding(layout.topPadding);
            // Set ListView
            styleView.setStyleListView(layout.listView);

            styleView.setStyleViewBuilder(layout.styleViewBuilder);
            styleView.setDataPullover(layout.dataPullover);
            styleView.setOnStyleClickListener(layout.styleClickListener);
            styleView.setOnItemStateChangedListener(layout.itemStateChangedListener);
            styleView.setOnStyleLayoutMoreListener(layout.styleLayoutMoreListener);

        } else {
            styleView = (StyleView) convertView;
        }

        // Bind Style
        final FormGroup item = getItemAt(position);

        // getOrCreateState makes this cached bundle the view's live state, so values the view
        // writes later go into the cache entry for this position.
        final Bundle state = getItemBundle(position);
        styleView.setArguments(layout.arguments);
        styleView.getOrCreateState(state);

        styleView.setHasNext(position < getCount() - 1);

        styleView.setModelCode(layout.modelCode);

        styleView.setOnlyOne(getCount() == 1);
        // For the last row the next item is null.
        styleView.setDriverVisibility(getItemAt(position + 1), getItemBundle(position + 1));
        // 标记首项与末项
        styleView.showing = false;
        styleView.loaded = false;
        // Worked cases: with three rows, position 0 is marked showing, position 2 is marked loaded
        // and position 1 is marked neither. With a single row only showing is set, because the
        // first-row test is checked first.
        if (position == 0) {
            styleView.showing = true;
        } else if (position == getCount() - 1) {
            styleView.loaded = true;
        }

        // Form data is set only when isNewStyle returns true.
        if (styleView.isNewStyle()) {
            styleView.setStyleData(item);
        }

        styleView.setColorFilter(layout.colorFilter);

        // 数据有变化时重新更新
        final int dataChange = state.getInt("data_chang", 0);
        // A value of 1 requests a layout, restores the saved form state and runs the ajax action
        // at url_data_chang again. The flag is not cleared here.
        if (dataChange == 1) {
            boolean request_layout = true;
            styleView.putBooleanState("is_request_layout", request_layout);
            StyleHelper.restoreFormState(styleView, state);
            StyleHelper.handleReadAjaxAction(state.getString("url_data_chang"), styleView, state, layout.dataPullover, false);
        }

        return styleView;
    }

    private Bundle getItemBundle(int position) {
        // A new bundle starts with is_view_init and is_styleview_frist set to true. Whether found
        // or new, its tab indexes, position and layout tab index are refreshed from the layout on
        // every call.
        int state_key = layout.buildStateKey(position);
        Bundle state = null;
        if (bundleCache != null) {
            state = bundleCache.get(state_key);
        }
        if (state == null) {
            state = new Bundle();
            state.putBoolean("is_view_init", true);
            state.putBoolean("is_styleview_frist", true);
            if (bundleCache != null) {
                bundleCache.put(state_key, state);
            }
        }
        // 关键标志位
        state.putInt("item_tabindex", layout.getInt(StyleLayout.tabIndexKey(position)));
        state.putBoolean("item_tabindex_query", layout.getBoolean(StyleLayout.tabIndexQueryKey(position)));
        state.putInt("item_sub_tab_index", layout.getInt(StyleLayout.subTabIndexKey(position)));
        state.putInt("item_position", position);
        state.putInt("layout_tab_index", layout.layoutTabIndex);
        // 状态key
        state.putInt("state_key", state_key);

        return state;
    }

    /**
     * styleItems is the same list that was passed to setItems, so this also empties the caller's
     * list.
     */
    public final void clearCaches() {
        if (bundleCache != null) {
            bundleCache.clear();
        }
        if (styleItems != null) {
            styleItems.clear();
        }
    }

}
