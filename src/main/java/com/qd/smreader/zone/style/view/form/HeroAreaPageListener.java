/*
 * On every page change, stores the pager's current index in the style view's int state under
 * "item_page"; if the host has no style view, the change is not recorded.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.smreader.common.view.PageIndexListener;
import com.qd.smreader.zone.style.view.StyleView;

/**
 * Listener for page change event.
 */
final class HeroAreaPageListener implements PageIndexListener {
    final HeroAreaMoreFormView host;

    HeroAreaPageListener(HeroAreaMoreFormView host) {
        this.host = host;
    }

    @Override
    public void onIndexChanged(int page) {
        StyleView styleView = host.getStyleView();
        if (styleView != null) {
            styleView.putIntState("item_page", page);
        }
    }

}
