/*
 * Connects the tab bar with the book-store view pager. setTabs builds one Tab per page holder and
 * records the count. initTabsOnce later posts a TabInitTask that attaches the adapter and selects
 * the first tab. Listener setters forward to the pager adapter, and lifecycle and state calls
 * forward to the pager helper and tab bar. setTabs must run before initTabsOnce, or the task is
 * posted with a count of 0.
 */
package com.qd.smreader.zone;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.View;
import android.widget.AbsListView;

import com.qd.smreader.view.tabbar.Tab;
import com.qd.smreader.view.tabbar.TabBarProxy;
import com.qd.smreader.zone.style.view.StyleClickListener;
import com.qd.smreader.zone.style.view.StyleLayout;
import com.qd.smreader.zone.style.view.StyleViewPager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BookStoreTabManager {
    TabChangeListener tabChangeListener;
    BookStorePagerHelper pagerHelper;

    int tabCount;
    int selectedIndex;

    Context context;
    BookStorePagerAdapter pagerAdapter;
    TabBarProxy tabBar;

    /**
     * Statistic ids and labels in two parallel arrays, indexed by a tab item's type in
     * TabItemListener. Both hold four entries.
     */
    int[] tabIds = new int[]{20001, 21001, 22001, 40004};
    String[] tabTitles = new String[]{"\u4e66\u57ce-\u7cbe\u9009", "\u4e66\u57ce-\u6392\u884c", "\u4e66\u57ce-\u5206\u7c7b",
            "\u514d\u8d39\u4e13\u533a\u5165\u53e3-\u4e66\u57ce\u2014tab\u514d\u8d39"};
    private Handler handler;
    /**
     * Makes initTabsOnce post its task at most once per manager.
     */
    private boolean posted = false;

    /**
     * The helper is attached to the pager view before the adapter is built. The adapter is given
     * to the helper only later, by TabInitTask.
     */
    public BookStoreTabManager(Context context, TabBarProxy tabBar, StyleViewPager parentView) {
        this.tabBar = tabBar;
        this.pagerHelper = new BookStorePagerHelper();
        this.pagerHelper.attach(context, parentView);
        this.context = context;
        this.handler = new Handler();
        this.pagerAdapter = new BookStorePagerAdapter(context, parentView);
    }

    public final void setDrawableCache(HashMap<String, SoftReference<Drawable>> pairMap) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setDrawableCache(pairMap);
        }
    }

    public final void setRefreshListener(RefreshStateListener listener) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setRefreshListener(listener);
        }
    }

    public final void setStyleClickListener(StyleClickListener listener) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setStyleClickListener(listener);
        }
    }

    public final void setStyleLoadListener(TitleChangeListener listener) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setStyleLoadListener(listener);
        }
    }

    public final void setTabs(TabPageHolder... holders) {
        if (this.tabBar != null && this.pagerHelper != null && this.pagerAdapter != null) {
            // A null holder array hides the tab bar. If the tab bar, helper or adapter is missing,
            // nothing happens.
            if (holders != null) {
                this.pagerAdapter.setTabs(holders);
                int count = holders.length;
                Tab[] tabs = new Tab[count];
                int typeIndex = 0;
                // Each tab takes its index from its position and gets its own TabItemListener.
                // typeIndex is incremented before the store, so tabs[typeIndex - 1] is the tab
                // just built.
                while (typeIndex < count) {
                    Tab tab = new Tab(tabBar);
                    tab.setIndex(typeIndex);
                    tab.setTabViewFactory(holders[typeIndex].getViewFactory());
                    tab.setTabListener(new TabItemListener(this, count));
                    typeIndex++;
                    tabs[typeIndex - 1] = tab;
                }
                this.tabBar.setTabs(tabs);
                if (this.handler != null) {
                    // The constructor always creates the handler, so here the count is recorded
                    // and the selection reset to 0.
                    tabCount = count;
                    selectedIndex = 0;
                    return;
                }
                return;
            }
            this.tabBar.setVisibility(View.GONE);
        }
    }

    public final void initTabsOnce() {
        if (!posted) {
            // tabCount is passed in TabInitTask's initialIndex slot, which becomes the page count
            // that TabPageChangeListener wraps indices by.
            handler.post(new TabInitTask(this, tabCount, selectedIndex, false));
            posted = true;
        }
    }

    public final void onResume() {
        if (this.pagerHelper != null) {
            this.pagerHelper.resume();
        }
    }

    public final void onPause() {
        if (this.pagerHelper != null) {
            this.pagerHelper.pause();
        }
    }

    public final void onStop() {
        if (this.pagerHelper != null) {
            this.pagerHelper.stop();
        }
    }

    public final void onStart() {
        if (this.pagerHelper != null) {
            this.pagerHelper.start();
        }
    }

    public final void onDestroy() {
        if (this.pagerHelper != null) {
            this.pagerHelper.destroy();
        }
    }

    public final void saveState(Bundle bundle) {
        Object obj = null;
        if (bundle != null) {
            // A null is stored under a key when the tab bar or helper is absent. restoreState
            // reads the same two keys.
            bundle.putParcelable("tab_save_state", this.tabBar != null ? this.tabBar.saveState() : null);
            if (this.pagerHelper != null) {
                obj = this.pagerHelper.saveState();
            }
            bundle.putParcelable("pager_save_state", (Parcelable) obj);
        }
    }

    public final void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (this.tabBar != null) {
                Parcelable parcelable = bundle.getParcelable("tab_save_state");
                this.tabBar.restoreState(parcelable);
            }
            if (this.pagerHelper != null) {
                Parcelable parcelable = bundle.getParcelable("pager_save_state");
                this.pagerHelper.restoreState(parcelable);
            }
        }
    }

    public final void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    public final void refresh() {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.refresh();
        }
    }

    public final void setScrollListener(AbsListView.OnScrollListener listener) {
        if (this.pagerAdapter != null) {
            this.pagerAdapter.setScrollListener(listener);
        }
    }

    public final View getPageView(int tabIndex) {
        return this.pagerAdapter.getPageView(tabIndex);
    }

    /**
     * Returns the list view inside the page's style layout, or null when the adapter, the page or
     * its style layout is missing. Pages are expected to be BookStoreLayout instances.
     */
    public final View getPageContent(int tabType) {
        if (this.pagerAdapter != null) {
            BookStoreLayout brushBase = (BookStoreLayout)this.pagerAdapter.getView(tabType);
            if (brushBase != null) {
                StyleLayout view = brushBase.getStyleLayout();
                if (view != null) {
                    return view.getListView();
                }
            }
        }
        return null;
    }
}
