/*
 * Handles the "collection" web action by running only the base execute step and returning 0.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

public class CollectionNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "collection";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        return 0;
    }
}
