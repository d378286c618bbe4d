/*
 * Adapts a PagerLayout to the PageCountSource interface by passing the page count query to the
 * layout.
 */
package com.qd.smreader.common.view;

import com.qd.smreader.common.widget.PageCountSource;

final class PageCountProvider implements PageCountSource {

    final PagerLayout layout;

    PageCountProvider(PagerLayout pagerLayout) {
        layout = pagerLayout;
    }

    @Override
    public final int getPageCount() {
        return layout.getPageCount();
    }

}
