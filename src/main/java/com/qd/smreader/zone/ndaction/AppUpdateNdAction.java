/*
 * Handles the "appupdate" web action by creating an update checker for the current activity and,
 * when one is returned, starting its check in the background. Both entry points do the same thing,
 * never call the base execute and return 0.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

import com.qd.smreader.update.UpdateChecker;

public class AppUpdateNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "appupdate";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        UpdateChecker autoCheck = UpdateChecker.create(getActivity(), true, false);
        if (autoCheck != null) {
            autoCheck.checkUpdateInBackground();
        }
        return 0;
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        UpdateChecker autoCheck = UpdateChecker.create(getActivity(), true, false);
        if (autoCheck != null) {
            autoCheck.checkUpdateInBackground();
        }
        return 0;
    }
}
