/*
 * Builds and tracks the shelf's pages for a ViewPager. getCount divides the host's file count by
 * the cells per page from ShelfLayoutMetrics; instantiateItem reuses a panel that destroyItem put
 * aside or inflates and wires a new one, fills its table through the host, records it and widens
 * the pager's offscreen limit. Because getItemPosition reports every page as changed, each
 * notifyDataSetChanged makes the pager rebuild all pages from the current list. ShelfScrollHelper
 * reads the stored tables back through getPageView.
 */
package com.qd.smreader.bookshelf;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.qd.smreader.R;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.Logger;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Shelf pager adapter with one panel per page; it stores each page's table and panel under String
 * position keys and reuses destroyed panels. It serves the book selection screen (activity) or the
 * old paged shelf (shelf); the other one is null.
 */
public final class ShelfPagerAdapter extends PagerAdapter {
    final BookSelectActivity activity;
    final BookShelfActivity shelf;
    /**
     * Page index, as a string, to that page's table; entries outlive destroyItem and are replaced
     * when the page is built again.
     */
    private Map<String, View> pageViews = new HashMap<String, View>();
    /**
     * Same keys, mapped to the whole panel that holds the table.
     */
    private Map<String, View> layoutViews = new HashMap<String, View>();
    /**
     * Page index to the panel put there by the latest instantiateItem for that index.
     */
    private SparseArray<View> pageViewsByPosition = new SparseArray<View>();
    private Context context;
    /**
     * Reset from the host's layoutHelper on every getCount call.
     */
    private ShelfLayoutMetrics metrics;
    /**
     * Panels taken off the pager, reused oldest first, with the listeners and text they got when
     * first inflated.
     */
    LinkedList<View> recycledViews = new LinkedList<View>();

    public ShelfPagerAdapter(BookSelectActivity activity2, Context context2) {
        super();
        activity = activity2;
        shelf = null;
        context = context2;
    }

    public ShelfPagerAdapter(BookShelfActivity shelf2, Context context2) {
        super();
        activity = null;
        shelf = shelf2;
        context = context2;
    }

    /**
     * Identity test, since instantiateItem returns the panel it adds.
     */
    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * After the base notification, the old shelf updates its scroll state and the selection screen
     * its search bar.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        if (shelf != null) {
            shelf.updateScrollState();
        } else {
            BookSelectActivity.updateSearchBarVisibility(activity);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public final int getCount() {
        if (shelf != null) {
            metrics = shelf.layoutHelper;
            return shelf.fileList == null || shelf.fileList.size() == 0 ? 1
                    : (shelf.fileList.size() - 1) / (metrics.getColumnCount() * metrics.getRowCount()) + 1;
        }
        metrics = activity.layoutHelper;
        return activity.bookFiles.size() == 0 ? 1 : (activity.bookFiles
                .size() - 1)
                / (metrics.getColumnCount() * metrics.getRowCount()) + 1;
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        Logger.e((new StringBuilder()).append("log").append(" ").append(
                "finishPopulate").toString());
    }

    /**
     * Returns the page's table, not its panel, or null if that index was never built.
     */
    public final View getPageView(int i) {
        return pageViews.containsKey(String.valueOf(i)) ? pageViews.get(String.valueOf(i)) : null;
    }

    /** Pages are rebuilt from the activity's current list. */
    public final void reloadPages() {
        notifyDataSetChanged();
    }

    public final void refresh() {
        notifyDataSetChanged();
    }

    public final int getPageCount() {
        return getCount();
    }

    /** The number of page positions built so far, counted from page 0. */
    public final int getCachedCount() {
        return pageViews.size();
    }

    /** The table of the page the pager shows, or null. */
    public final View getCurrentView() {
        return getPageView(shelf != null ? shelf.viewPager.getCurrentItem() : activity.viewPager.getCurrentItem());
    }

    /** Cover loading stops while the shelf is in the background. */
    public final void pause() {
        if (shelf != null && shelf.thumbnailLoader != null) {
            shelf.thumbnailLoader.pause();
        }
    }

    public final void resume() {
        if (shelf != null && shelf.thumbnailLoader != null) {
            shelf.thumbnailLoader.resume();
        }
    }

    /**
     * Drops the bookkeeping and the recycled panels; views already in the pager stay there.
     */
    public final void destroy() {
        pageViews.clear();
        layoutViews.clear();
        pageViewsByPosition.clear();
        recycledViews.clear();
    }

    @Override
    public final void destroyItem(ViewGroup viewgroup, int i, Object obj) {
        viewgroup.removeView((View) obj);
        recycledViews.add((View) obj);
    }

    @Override
    public final Object instantiateItem(ViewGroup viewgroup, int i) {
        View panelLayout = null;
        // Takes the head of the recycle list when it has any.
        if (recycledViews.size() > 0) {
            panelLayout = recycledViews.remove();
        }
        // Only a newly inflated panel gets its background, loading image, button states, listeners
        // and initial search text; a recycled one keeps what it had.
        if (panelLayout == null) {
            panelLayout = View.inflate(context, R.layout.shelf_panel_layout, null);
            View scrollView = panelLayout
                    .findViewById(R.id.panel_scrollView);
            scrollView.setBackgroundColor(context.getResources().getColor(
                    R.color.common_background));
            panelLayout.findViewById(R.id.img_logo)
                    .setBackgroundResource(R.drawable.page_loading_anmi);
            panelLayout.findViewById(R.id.btn_bs_shelf_flow).setSelected(true);
            if (shelf != null) {
                // The old shelf's page switches to the list, and searches the shelf.
                panelLayout.findViewById(R.id.btn_bs_shelf_list).setOnClickListener(shelf.menuClickListener);
                panelLayout.findViewById(R.id.btn_search).setOnClickListener(shelf.longClickListener);
            }
            panelLayout.findViewById(R.id.btn_bs_shelf_list).setSelected(false);

            EditText searchText = (EditText) panelLayout
            		.findViewById(R.id.search_text);
            View searchLayout = panelLayout.findViewById(R.id.panel_bs_shelf_opt);
            if (searchText != null) {
                // Seeds the box with the text last typed in any panel, which SearchTextWatcher
                // keeps in searchText or pendingPath.
                searchText.setText(shelf != null ? shelf.searchText : activity.pendingPath);
                searchText
                        .setOnEditorActionListener(new SearchEditorActionListener(this));

                searchText.setOnTouchListener(new SearchTouchListener(this));
                searchText
                        .addTextChangedListener(new SearchTextWatcher(this));
            }

            ((ImageButton) panelLayout.findViewById(R.id.btn_bs_shelf_list))
                    .setImageResource(R.drawable.shelf_btn_list);
            View glView = panelLayout.findViewById(R.id.scrollview_top);
            // Every touch on scrollview_top is consumed by ShelfPanelTouchBlocker.
            glView.setOnTouchListener(new ShelfPanelTouchBlocker(this));
        }
        // A panel away from the resting offset is left as it is on the target page, whose mark is
        // cleared; otherwise it is snapped to shelf_scroll_distance.
        if (panelLayout.getScrollY() != DisplayUtil.getDimension(R.dimen.shelf_scroll_distance))
            if (activity != null && i == activity.targetPage) {
                BookSelectActivity.clearTargetPage(activity);
            } else {
                panelLayout.scrollTo(0, DisplayUtil.getDimension(R.dimen.shelf_scroll_distance));
            }
        if (pageViewsByPosition.indexOfKey(i) != -1) {
            layoutViews.remove(Integer.valueOf(i));
        }
        pageViewsByPosition.put(i, panelLayout);
        // The table sits two levels under a BookShelfScrollView in shelf_panel_layout; the casts
        // below rely on that.
        BookShelfTableLayout table = (BookShelfTableLayout) panelLayout
                .findViewById(R.id.shelf_tablelayout);
        // Without a table, a freshly inflated panel, with none of the setup above, takes the place
        // of the found one.
        if (table == null) {
            panelLayout = View.inflate(context, R.layout.shelf_panel_layout, null);
            table = (BookShelfTableLayout) panelLayout
                    .findViewById(R.id.shelf_tablelayout);
        }
        if (table != null) {
            // Fills the table for page i; the edit window follows the edit mode.
            if (shelf != null) {
                shelf.fillTable(context, table, i, shelf.layoutHelper);
            } else {
                BookSelectActivity.bindPage(activity, context, table, i, activity.layoutHelper);
            }
            ((BookShelfScrollView) table.getParent().getParent())
                    .setEditWindowShow(shelf != null ? shelf.isEditMode : activity.editMode);
            if (pageViews.containsKey(String.valueOf(i))) {
                pageViews.remove(String.valueOf(i));
            }
            // Overwrites the entries for i, so the maps hold only the latest table and panel of
            // each page.
            pageViews.put(String.valueOf(i), table);
            if (layoutViews.containsKey(String.valueOf(i))) {
                layoutViews.remove(String.valueOf(i));
            }
            layoutViews.put(String.valueOf(i), panelLayout);
            ((BookShelfScrollView) table.getParent().getParent()).refresh();
        }
        // Added to the pager only after the table is filled.
        viewgroup.addView(panelLayout);
        // Once half the child count, rounded up, exceeds the offscreen limit, the limit becomes
        // limit+1, replaced by the page count when 2j+1 exceeds it. Example: 5 children, limit 2,
        // 6 pages: k=3, j=3, 7>6, so j=6.
        ViewPager pager = shelf != null ? shelf.viewPager : activity.viewPager;
        int l = pager.getChildCount();
        int i1 = pager.getOffscreenPageLimit();
        int k = (l + 1) / 2;
        if (k > i1) {
            int j;
            j = i1 + 1;
            
            if (j * 2 + 1 > getCount()) {
                j = getCount();
            }
            pager.setOffscreenPageLimit(j);
        }
        // The panel itself is the key object, matching isViewFromObject.
        return panelLayout;
    }
}
