/*
 * Handles the "about" web action by running the base execute step and then opening the about
 * screen from the current activity. It always returns 0.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Intent;
import android.webkit.WebView;

import com.qd.smreader.AboutActivity;

public class AboutNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "about";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        Intent intent = new Intent(getActivity(), AboutActivity.class);
        getActivity().startActivity(intent);
        return 0;
    }
}
