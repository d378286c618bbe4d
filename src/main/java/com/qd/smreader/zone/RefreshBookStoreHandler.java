/*
 * Default handler that also calls the static BookStoreLayout.refreshContent when attached to a
 * non-null layout. Style loading is unchanged.
 */
package com.qd.smreader.zone;

import com.qd.smreader.zone.style.view.StyleLayout;

public class RefreshBookStoreHandler extends DefaultBookStoreHandler {
    @Override
    public final void onAttach(BookStoreLayout layout) {
        super.onAttach(layout);
        if (layout != null) {
            BookStoreLayout.refreshContent();
        }
    }

    @Override
    public final void loadStyle(StyleLayout styleView, String mark) {
        super.loadStyle(styleView, mark);
    }
}
