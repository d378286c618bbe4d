/*
 * Link callback for SuperWebViewClient. handleLink fetches the client's listener, discards it, and
 * always returns false.
 */
package com.qd.smreader.common.view;

import com.qd.smreader.zone.ndaction.LinkCallback;

final class WebLinkHandler implements LinkCallback {

    final SuperWebViewClient webClient;

    WebLinkHandler(SuperWebViewClient webClient) {
        this.webClient = webClient;
    }

    @Override
    public final boolean handleLink(String url) {
        webClient.getWebClientListener();
        return false;
    }
}
