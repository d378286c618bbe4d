/*
 * Tab entry whose type is its index, holding the factory for its view and a selection listener;
 * refresh asks the callback to select this tab. TabBarProxy passes the type to the bar as a child
 * position, so the index must equal the tab's place in the array; it stays 0 until setIndex is
 * called.
 */
package com.qd.smreader.view.tabbar;

import com.qd.smreader.common.item.CardItem;
import com.qd.smreader.common.item.TabCallback;
import com.qd.smreader.common.item.TabSelectionListener;
import com.qd.smreader.common.item.ViewFactory;

public final class Tab implements CardItem {

    private TabCallback<Tab> callback;
    private ViewFactory tabViewFactory;
    private TabSelectionListener tabListener;

    private int index;

    public Tab(TabCallback<Tab> callback) {
        this.callback = callback;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public int getType() {
        return index;
    }

    public void setTabViewFactory(ViewFactory tabViewFactory) {
        this.tabViewFactory = tabViewFactory;
    }

    @Override
    public ViewFactory getViewFactory() {
        return tabViewFactory;
    }

    public void setTabListener(TabSelectionListener tabListener) {
        this.tabListener = tabListener;
    }

    public TabSelectionListener getTabListener() {
        return tabListener;
    }

    @Override
    public void refresh() {
        if (callback != null) {
            callback.selectTab(this);
        }
    }
}
