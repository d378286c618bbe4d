/*
 * Handles the "autoupgrade" web action by running the base step and asking UpgradeHelper to check
 * for an upgrade, with AutoUpgradeResultListener receiving the result. The non-WebView entry
 * forwards with no view and no handler.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

import com.qd.smreader.bookread.ndb.upgrade.UpgradeHelper;

public class AutoUpGradeNdAction extends NdAction {
    @Override
    public final String getActionName() {
        return "autoupgrade";
    }

    @Override
    protected final int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
        super.execute(webView, params, handler);
        UpgradeHelper.checkUpgrade(getActivity(), new AutoUpgradeResultListener(this));
        return 0;
    }

    @Override
    protected final int execute(ActionParams params, ActionMessageHandler handler, boolean isSync) {
        return execute(null, params, null);
    }
}
