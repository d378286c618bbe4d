/*
 * Relays style callbacks to a StyleView. A new pagination becomes the view's loadMoreState before
 * handleStyleChanged runs, so later load-more clicks and results match against it. Loading changes
 * go to handleLoadingChanged.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.zone.style.ExtendPagination;

final class StyleViewCallbacks implements StyleViewCallback {

    final StyleView styleView;

    StyleViewCallbacks(final StyleView styleView) {
        this.styleView = styleView;
    }

    @Override
    public void onStyleChanged(ExtendPagination pagination) {
        styleView.loadMoreState = pagination;
        StyleView.handleStyleChanged(styleView, styleView.loadMoreState);
    }

    @Override
    public void onLoadingChanged(final boolean isLoading) {
        StyleView.handleLoadingChanged(styleView, isLoading);
    }
}
