/*
 * After a read-user-do action succeeds, reloads the host's style layout with both flags true and
 * then calls MockTabBaseFormView.refreshActivity; failures change nothing.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;
import com.qd.smreader.zone.style.view.StyleLayout;

/**
 * Style refresh callback.
 */
final class StyleRefreshCallback implements ReadUserDoListener {
    final MockTabBaseFormView host;

    StyleRefreshCallback(MockTabBaseFormView host) {
        this.host = host;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData data) {
        StyleLayout styleLayout = host.getStyleLayout();
        if (styleLayout != null) {
            styleLayout.reload(true, true);
        }
        // refreshActivity runs even when the host has no style layout.
        MockTabBaseFormView.refreshActivity();
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {

    }
}
