/*
 * Relays style callbacks to a StyleLayout. A new pagination is stored as the layout's currentStyle
 * before handleStyleChanged runs on it. Loading changes go straight to handleLoadingChanged.
 */
package com.qd.smreader.zone.style.view;

import com.qd.smreader.zone.style.ExtendPagination;

final class StyleLayoutListener implements StyleLayoutMoreCallback {

    final StyleLayout layout;

    StyleLayoutListener(final StyleLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onStyleChanged(ExtendPagination pagination) {
        layout.currentStyle = pagination;
        StyleLayout.handleStyleChanged(layout, layout.currentStyle);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        StyleLayout.handleLoadingChanged(layout, isLoading);
    }
}
