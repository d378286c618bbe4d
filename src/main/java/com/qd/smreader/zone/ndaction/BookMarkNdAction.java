/*
 * Handles the "bookmark" web action by running the base step and then opening the favorites screen
 * with the show_view extra set to 1. It always returns 0.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.qd.smreader.favorite.FavoritesActivity;

public class BookMarkNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "bookmark";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        Intent intent = new Intent(getActivity(), FavoritesActivity.class);
        intent.putExtra("show_view", 1);
        getActivity().startActivity(intent);
        return 0;
    }
}
