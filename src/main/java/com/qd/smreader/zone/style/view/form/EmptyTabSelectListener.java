/*
 * Tab selection listener for the mock form view that does nothing when a tab is selected; it only
 * keeps a reference to its host view.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.common.view.TabGroup;
import com.qd.smreader.common.view.TabSelectListener;

/**
 * <p>表单事件:  空白Tab选中事件</p>
 */
final class EmptyTabSelectListener implements TabSelectListener {
    final StyleWidgetMockFormView host;

    EmptyTabSelectListener(StyleWidgetMockFormView styleWidgetMockFormView)
    {
        host = styleWidgetMockFormView;
    }

    @Override
    public final void onTabSelected(TabGroup tabgroup, int i)
    {
    }
}
