/*
 * Handles the "closeform" web action by finishing the current activity when there is one. Both
 * entry points do only this, skip the base execute step and return 0.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

public class CloseFormNdAction extends NdAction {
    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler actionHandler) {
        Activity acti = getActivity();
        if (acti != null) {
            acti.finish();
        }
        return 0;
    }

    @Override
    public final String getActionName() {
        return "closeform";
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler actionHandler, boolean isSync) {
        Activity acti = getActivity();
        if (acti != null) {
            acti.finish();
        }
        return 0;
    }
}
