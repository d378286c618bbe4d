/*
 * Reacts to a change in the carousel's page index. It saves the index as item_page in the outer
 * style view's state and shows that page's title on the pager layout.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.zone.style.view.StyleView;
import com.qd.smreader.common.view.PageIndexListener;

/**
 * <p>表单事件:  轮播分页, 记录当前页并更新外层样式的标题.</p>
 */
final class PageSelectListener implements PageIndexListener {
    final StyleViewPagerFormView host;

    PageSelectListener(StyleViewPagerFormView styleViewPagerFormView)
    {
        host = styleViewPagerFormView;
    }

    @Override
    public final void onIndexChanged(int i)
    {
        StyleView styleview = host.getStyleView();
        if (styleview != null)
        {
            styleview.putIntState("item_page", i);
        }
        // A title is set only when the index falls inside pageTitles. For example, index 2 with
        // two titles leaves the old title in place.
        if (host.pagerLayout != null && host.pageTitles != null && i < host.pageTitles.length)
        {
            host.pagerLayout.setTitle(host.pageTitles[i]);
        }
    }
}
