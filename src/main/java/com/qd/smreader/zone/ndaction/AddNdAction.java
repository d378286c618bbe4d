/*
 * Handles the "add" web action by delegating to a new DynamicNdAction that is given this action's
 * activity. The WebView entry goes through handle with no message handler, and the other entry
 * calls its single-argument execute.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

public class AddNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "add";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        NdAction action = new DynamicNdAction();
        action.setActivity(getActivity());
        return action.handle(webView, params, null, false);
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        NdAction dynamicAction = new DynamicNdAction();
        dynamicAction.setActivity(getActivity());
        return dynamicAction.execute(params);
    }
}
