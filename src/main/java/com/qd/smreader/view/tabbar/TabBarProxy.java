/*
 * Owns one SplitTabBarView, created by createView or supplied to attach, and keeps the Tab array
 * and the selected Tab. Selecting through selectTab, selectFirstTab or setSelectedIndex updates
 * the bar's selected child. Only the first two also call the newly selected tab's listener, and
 * only when the selection changes.
 */
package com.qd.smreader.view.tabbar;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import com.qd.smreader.common.item.CardItem;
import com.qd.smreader.common.item.TabSelectionListener;

import java.util.concurrent.atomic.AtomicBoolean;

public final class TabBarProxy implements TabBar<SplitTabBarView> {

    private SplitTabBarView tabBar;
    private Tab selectedTab;
    private Tab[] tabs;
    
    private AtomicBoolean created = new AtomicBoolean(false);

    @Override
    public View createView(Context context) {
        // createView and attach share this flag, so only one of them may run, and only once.
        if (created != null && !created.compareAndSet(false, true)) {
            throw new IllegalStateException("TabBarProxy has created!");
        }

        createTabBar(context, null);
        return tabBar;
    }

    @Override
    public void selectTab(CardItem entry) {
        // The cast fails for any CardItem that is not a Tab.
        setSelectedTab((Tab) entry);
    }

    public void attach(Context context, SplitTabBarView tabBar) {
        if (created != null && !created.compareAndSet(false, true)) {
            throw new IllegalStateException("TabBarProxy has created!");
        }
        createTabBar(context, tabBar);
    }

    private void createTabBar(Context context, SplitTabBarView tabBar) {
        this.tabBar = tabBar == null ? new SplitTabBarView(context) : tabBar;
    }

    @Override
    public void setVisibility(int visible) {
        if (tabBar != null) {
            tabBar.setVisibility(visible);
        }
    }

    public void setTabs(Tab... tabs) {
        // Tabs set before the bar exists are stored but not shown; creating the bar later does not
        // add them.
        this.tabs = tabs;
        if (tabBar != null) {
            tabBar.setTabs(tabs);
        }
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index clears the selected Tab yet still reaches the bar, which then
        // selects no child.
        selectedTab = getTabAt(index);
        if (tabBar != null) {
            tabBar.setTabSelected(index);
       }
    }

    public Tab getSelectedTab() {
        return selectedTab;
    }

    public void selectFirstTab() {
        setSelectedTab(getTabAt(0));
    }

    private void setSelectedTab(Tab tab) {
        // Re-selecting the current tab changes nothing and fires no listener.
        if (selectedTab == tab) {
            if (selectedTab != null && selectedTab.getTabListener() != null) {
            }
        } else {
            if (tabBar != null) {
                // A null tab sends -1, clearing the bar's selection.
                tabBar.setTabSelected(tab != null ? tab.getType() : -1);
            }
            if (selectedTab != null && selectedTab.getTabListener() != null) {
            }
            selectedTab = tab;
            if (selectedTab != null) {
                TabSelectionListener listener = selectedTab.getTabListener();
                if (listener != null) {
                    listener.onItemSelected(selectedTab);
                }
            }
        }
    }

    private Tab getTabAt(int index) {
        Tab result = null;
        if (tabs != null) {
            int count = tabs.length;
            // No tabs, or an index outside 0..length-1, yields null.
            if (index >= 0 && index < count) {
                result = tabs[index];
            }
        }
        return result;
    }

    public Parcelable saveState() {
        return tabBar != null ? tabBar.onSaveInstanceState() : null;
    }

    public void restoreState(Parcelable state) {
        if (state != null && tabBar != null) {
            tabBar.onRestoreInstanceState(state);
        }
    }
}
