/*
 * Builds a bottom navigation bar from a TabGroup of four tabs, mounts it at the bottom of a given
 * RelativeLayout, and converts between the group's list positions and the wider tab numbering used
 * by listeners. attachTo builds everything once, and detach removes it so a later attach can
 * rebuild it; an AtomicBoolean guards both. Tab changes and repeat clicks reach the
 * TabSelectListener through TabChangeForwarder and TabClickAgainForwarder, which both convert
 * indices with toTabIndex. The package-visible layout fields are shared with SlideHandler, which
 * moves the container by changing its bottom margin.
 */
package com.qd.smreader.tabs;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qd.smreader.R;
import com.qd.smreader.common.view.Placement;
import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabItem;
import com.qd.smreader.multipletheme.colorUi.widget.ColorLinearLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorRelativeLayout;
import com.qd.smreader.multipletheme.colorUi.widget.ColorView;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;

import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BottomTabBar extends BaseTabBar
{
    /**
     * Layout params of the attached container, captured in attachTo; SlideHandler changes their
     * bottomMargin and reapplies them.
     */
    FrameLayout.LayoutParams layoutParams;
    RelativeLayout container;
    /**
     * SlideHandler shuts this down when a slide ends, so it must be set before any slide message
     * is handled.
     */
    ScheduledExecutorService scheduler;
    /**
     * Bottom margin in pixels at which the bar counts as fully slid out: 60dp negated, e.g. -120
     * at a density of 2.
     */
    int hiddenMargin = -DisplayUtil.dipToPx(60.0F);
    private TabGroup tabGroup;
    /**
     * True between a successful attachTo and the matching detach; compareAndSet makes a repeated
     * attach or detach do nothing.
     */
    private AtomicBoolean attached;
    private Activity activity;
    private boolean enabled = true;
    private TabSelectListener listener;
    /**
     * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
     * creates this bar.
     */
    private Handler slideHandler = new SlideHandler(this);

    public BottomTabBar(Activity activity, TabSelectListener listener)
    {
        this.activity = activity;
        this.listener = listener;
        attached = new AtomicBoolean(false);
    }

    @Override
    public final void attachTo(ColorRelativeLayout container)
    {
        if (attached != null && attached.compareAndSet(false, true))
        {
            // The icon style comes from the stored setting "bottomTabIconType" and defaults to 0;
            // only 1 picks the sf artwork, the spacer and the sf title colors, while any other
            // value gets the default set.
            final int iconType = ((Integer) CacheStore.getValue("setting", "bottomTabIconType", Integer.valueOf(0), Integer.TYPE));
            this.tabGroup = new TabGroup(activity);
            ColorLinearLayout tabs = new ColorLinearLayout(activity);
            tabs.setOrientation(LinearLayout.VERTICAL);
            ArrayList tabItems = new ArrayList();
            if (iconType == 1)
            {
                // Transparent 10dp spacer at the top of the background column, added only for
                // style 1.
                View divider = new View(activity);
                divider.setBackgroundColor(Color.TRANSPARENT);
                LinearLayout.LayoutParams dparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DisplayUtil.dipToPx(10.0F));
                tabs.addView(divider, dparams);
                // Both styles use the same tab order (shelf, shop, community, search), so list
                // positions 0 to 3 mean the same tabs either way.
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.label_bookcase), R.drawable.tab_sf_shelf_selector));
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.pad_text_shop), R.drawable.tab_sf_shop_selector));
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.community_lable), R.drawable.tab_sf_community_selector));
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.search), R.drawable.tab_sf_search_selector));
            }
            else
            {
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.label_bookcase), R.drawable.tab_shelf_selector));
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.pad_text_shop), R.drawable.tab_shop_selector));
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.community_lable), R.drawable.tab_community_selector));
                tabItems.add(new TabItem(getStringOrNull(activity, R.string.search), R.drawable.tab_search_selector));
            }


            // A 0.5dp line in the theme's line color goes above a 47.5dp background block, and the
            // column is added to the TabGroup with bottom gravity.
            ColorView divider = new ColorView(activity);
            // top shade
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dipToPx(0.5F));
            divider.setBackgroundColor(activity.getTheme(), R.attr.line_color_attrs);
            tabs.addView(divider, lparams);
            // background
            ColorView bg = new ColorView(activity);
            LinearLayout.LayoutParams lbg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtil.dipToPx(47.5F));
            bg.setBackgroundColor(activity.getTheme(), R.attr.containerBackground);
            tabs.addView(bg, lbg);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            tabGroup.addView(tabs, lp);
            final int padding = DisplayUtil.dipToPx(0.0F);
            tabGroup.setPadding(padding, 0, padding, 0);
            tabGroup.setNeedTabSkinChange(false);
            tabGroup.setTopMargin(DisplayUtil.dipToPx(4.0F));
            // setTabs receives the items as an array in list order; selection calls later address
            // tabs by these list positions.
            tabGroup.setTabs((TabItem[]) tabItems.toArray(new TabItem[tabItems.size()]));
            if (iconType == 1)
            {
                tabGroup.setTabTitleColorStateListResource(R.color.nav_tab_sf_text_states);
                tabGroup.setCompoundDrawablePadding(DisplayUtil.dipToPx(5.0F));
                tabGroup.setTabAlign(Gravity.TOP);
            }
            else
            {
                tabGroup.setTabTitleColorStateListResource(R.color.tab_shuchen_state_list);
            }
            // toListIndex turns tab number 6 into list position 4 (6 to 5 to 4), and that position
            // is registered as skipped.
            tabGroup.addSkipIndexes(new int[]
                    { toListIndex(6) });
            // Both forwarders convert the group's list positions back into tab numbers before they
            // call the listener.
            tabGroup.setOnTabChangeListener(new TabChangeForwarder(this, listener));
            tabGroup.setClickAgainListener(new TabClickAgainForwarder(this, listener));
            tabGroup.setTabTextSize(10);

            this.container = container;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The container's current params must be FrameLayout.LayoutParams, or this cast throws
            // ClassCastException; they are kept for SlideHandler.
            layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            // Pins the bar to the container's bottom edge and centers it horizontally.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            container.addView(tabGroup, params);
        }
    }

    /**
     * Returns null instead of throwing when no activity was given, so the tab titles are then
     * null.
     */
    private static String getStringOrNull(Activity activity, int id)
    {
        return activity != null ? activity.getString(id) : null;
    }

    /**
     * Hands the index to the TabGroup without converting it; does nothing while no group is
     * attached.
     */
    @Override
    public final void selectTab(int tab)
    {
        if (tabGroup != null)
        {
            tabGroup.setSelectedTabIndex(tab);
        }
    }

    /**
     * Same as selectTab, but passes false as the second argument of setSelectedTabIndex.
     */
    @Override
    public final void selectTabSilently(int tab)
    {
        if (tabGroup != null)
        {
            tabGroup.setSelectedTabIndex(tab, false);
        }
    }

    /**
     * Forwards both flags to setSelectedTabIndex in the order they are received.
     */
    @Override
    public final void selectTabOptions(int tab, boolean silent, boolean smooth)
    {
        if (tabGroup != null)
            tabGroup.setSelectedTabIndex(tab, silent, smooth);
    }

    /**
     * Replaces the top drawable of the given tab with the account selector artwork.
     */
    @Override
    public final void setAccountTabIcon(int tabIndex)
    {
        if (tabGroup != null)
        {
            tabGroup.setTabCompoundDrawable(tabIndex, Placement.TOP, R.drawable.tab_accout_selector);
        }
    }

    @Override
    public final void show()
    {
        if (tabGroup != null)
            tabGroup.setVisibility(View.VISIBLE);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar also stops taking layout space.
     */
    @Override
    public final void hide()
    {
        if (tabGroup != null)
            tabGroup.setVisibility(View.GONE);
    }

    /**
     * Maps a tab number to a list position by subtracting one at each threshold it meets: 0 and 1
     * stay, 2 gives 1, 3 gives 1, 4 gives 2, 5 gives 3, 6 gives 4. The check against 3 runs first,
     * so a value lowered to 2 still meets the second check.
     */
    @Override
    public final int toListIndex(int index)
    {
        if (index >= 3)
        {
            index--;
        }
        if (index >= 2)
        {
            index--;
        }
        return index;
    }

    /**
     * Maps the other way: list positions 0 and 1 stay, 2 becomes 4 (2 to 3, then 3 to 4), and 3
     * becomes 5. Round trips hold for tab numbers 0, 1, 4, 5 and 6, while 2 and 3 both come back
     * as 1.
     */
    public static int toTabIndex(int index)
    {
        if (index >= 2)
        {
            index++;
        }
        if (index >= 3)
        {
            index++;
        }
        return index;
    }

    /**
     * Applies the current skin to the TabGroup through the shared SkinManager, passing the
     * arguments 128 and false.
     */
    @Override
    public final void applyTheme()
    {
        SkinManager.getInstance().applySkin(tabGroup, 128, false);
    }

    @Override
    public final void setTabsEnabled(boolean enabled)
    {
        if (tabGroup != null)
        {
            tabGroup.setIndicatorEnabled(enabled);
        }
    }

    /**
     * Acts only when a group exists and the bar is marked attached; clearing tabGroup afterwards
     * turns the other methods into no-ops until the next attachTo.
     */
    @Override
    public final void detach(RelativeLayout container)
    {
        if (tabGroup != null && attached != null && attached.compareAndSet(true, false))
        {
            container.removeView(tabGroup);
            tabGroup = null;
        }
    }
}
