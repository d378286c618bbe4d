/*
 * Drives the sub-tab pages of the mock form view. onPrepare records the new sub-tab index on the
 * host and in its state, saves the state through the state listener, and pushes the index into
 * every existing page. onTabChanged keeps two host lists sized to formEntity.dataItemList:
 * pageViews holds one view slot per item, and checkStates marks whether that tab has been entered.
 * It creates the selected page from its StyleForm7 item when the slot is empty. It then shows only
 * the selected page and hides the rest.
 */
package com.qd.smreader.zone.style.view.form;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qd.netprotocol.FormEntity;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.common.view.TabChangeCallback;
import com.qd.smreader.common.view.TabGroup;

import java.util.ArrayList;

/**
 * <p>表单事件:  Tab 切换时按需创建对应页面, 并只显示当前页</p>
 */
final class MockTabChangeListener extends TabChangeCallback {
    final StyleWidgetMockFormView host;

    MockTabChangeListener(StyleWidgetMockFormView styleWidgetMockFormView)
    {
        host = styleWidgetMockFormView;
    }

    @Override
    public final void onPrepare(int i)
    {
        host.subTabIndex = i;
        // The index is stored under item_sub_tab_index only when the host has a state bundle, but
        // the listener still receives that bundle, even if it is null.
        if (host.state != null)
        {
            host.state.putInt("item_sub_tab_index", i);
        }
        if (host.onItemStateChangedListener != null)
        {
            host.onItemStateChangedListener.saveState(host.state);
        }
        host.notifyNoMoreData();
        // Only ViewGroup pages receive the new index; null slots and plain views are skipped.
        if (host.pageViews != null && host.pageViews.size() > 0)
        {
            for (int j = 0; j < host.pageViews.size(); j++)
            {
                View view = host.pageViews.get(j);
                if (view != null && (view instanceof ViewGroup))
                {
                    host.updateChildTabIndex((ViewGroup)view, i);
                }
            }

        }
    }

    @Override
    public final void onTabChanged(TabGroup tabgroup1, int i)
    {
        // Without data items nothing is built, but the visibility pass at the end still runs over
        // any existing pages.
        if (host.formEntity != null && host.formEntity.dataItemList != null && !host.formEntity.dataItemList.isEmpty())
        {
            int j = host.formEntity.dataItemList.size();
            if (host.pageViews == null)
            {
                host.pageViews = new ArrayList<>();
            } else
            if (host.isStyleViewReady())
            {
                int k = host.pageViews.size();
                for (int l = 0; l < k; l++)
                {
                    View view = host.pageViews.get(l);
                    if (view != null)
                    {
                        host.removeViewInLayout(view);
                    }
                }

                host.pageViews.clear();
            }
            if (host.checkStates == null)
            {
                host.checkStates = new ArrayList<>();
            }
            // An index equal to or beyond the item count skips creation entirely.
            if (i < j)
            {
                // 补齐占位, 使列表长度与数据条目一致
                int k = host.pageViews.size();
                // Example: 3 items and an empty list add 3 null slots, so get(i) below is valid
                // for any i under 3. checkStates is padded the same way, with false.
                for (int i1 = 0; i1 < j - k; i1++)
                {
                    host.pageViews.add(null);
                }

                int m = host.checkStates.size();
                for (int j1 = 0; j1 < j - m; j1++)
                {
                    host.checkStates.add(Boolean.valueOf(false));
                }

                // 首次进入该 Tab 时丢弃旧页面, 重新创建
                if (!host.checkStates.get(i).booleanValue())
                {
                    // On the first visit, a leftover view is removed from the layout and its slot
                    // reset to null, and the tab is marked as visited so that later visits reuse
                    // the page.
                    if (host.pageViews.get(i) != null)
                    {
                        host.removeView(host.pageViews.get(i));
                    }
                    host.pageViews.remove(i);
                    host.pageViews.add(i, null);
                    host.checkStates.remove(i);
                    host.checkStates.add(i, Boolean.valueOf(true));
                }
                // Only StyleForm7 items produce a page. Any other item type leaves the slot null,
                // so nothing is shown for that tab.
                if (host.pageViews.get(i) == null)
                {
                    FormEntity.StyleForm form = host.formEntity.dataItemList.get(i);
                    if (form != null && (form instanceof FormEntity.StyleForm7))
                    {
                        FormEntity.StyleForm7 form7 = (FormEntity.StyleForm7)form;
                        // The child's arguments come from buildTabArgs, and the sub-tab index is
                        // added before the view is created.
                        Bundle bundle = host.buildTabArgs(i);
                        bundle.putInt("item_sub_tab_index", i);
                        // Removing and then adding at i replaces the slot without shifting the
                        // other entries.
                        host.pageViews.remove(i);
                        View view = host.createChildFormView(form7, bundle, i);
                        host.pageViews.add(i, view);
                        if (view != null)
                        {
                            host.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                            // Pages other than the comment-reward type are pushed down by
                            // tabBarHeight, leaving room for the tab bar. The comment-reward page
                            // gets only 1 px.
                            if (form7.mockType != NdDataConst.MockType.DETAIL_COMMENT_REWARD)
                            {
                                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + host.tabBarHeight, view.getPaddingRight(), view.getPaddingBottom());
                            } else
                            {
                                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + 1, view.getPaddingRight(), view.getPaddingBottom());
                            }
                            // For TAB_ASSORT pages, the tab bar's parent is raised above the page
                            // just added, so it is drawn on top within the frame.
                            if (host.tabGroup != null && form7.mockType == NdDataConst.MockType.TAB_ASSORT)
                            {
                                host.bringChildToFront((View)host.tabGroup.getParent());
                            }
                        }
                    }
                }
            }
        }
        // Visibility pass: the selected page is shown and, if it is a ViewGroup, its children are
        // refreshed; every other non-null page is hidden.
        if (host.pageViews != null && host.pageViews.size() > 0)
        {
            for (int l = 0; l < host.pageViews.size(); l++)
            {
                View view2 = host.pageViews.get(l);
                if (view2 != null)
                {
                    if (l == i)
                    {
                        view2.setVisibility(View.VISIBLE);
                        if (!(view2 instanceof ViewGroup))
                        {
                            continue;
                        }
                        host.refreshChildren((ViewGroup)view2);
                        continue;
                    }
                    view2.setVisibility(View.GONE);
                }
            }

        }
    }
}
