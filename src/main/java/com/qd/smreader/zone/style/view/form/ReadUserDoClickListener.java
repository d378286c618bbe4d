/*
 * Handles a tap on an action URL. A URL whose parsed action is "readuserdo" runs as a read-user-do
 * command, with ReadUserDoCallback reporting back. Any other URL, including one that fails to
 * parse, is opened through the action dispatcher.
 */
package com.qd.smreader.zone.style.view.form;

import android.app.Activity;
import android.view.View;

import com.qd.smreader.zone.ndaction.ActionParams;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;

/**
 * ReadUserDo click listener.
 */
final class ReadUserDoClickListener implements View.OnClickListener {
    final StyleWinMixFormView host;
    private final String actionUrl;

    ReadUserDoClickListener(StyleWinMixFormView host, String actionUrl) {
        this.host = host;
        this.actionUrl = actionUrl;
    }

    @Override
    public void onClick(View v) {
        Activity activity = host.getHostActivity();
        // Without a host activity, the tap is ignored.
        if (activity != null) {
            ActionParams ap = ActionParams.parse(actionUrl);
            if (ap != null && "readuserdo".equals(ap.getAction())) {
                NdActionDispatcher.readUserDo(activity, actionUrl, "", null, new ReadUserDoCallback(this));
            } else {
                NdActionDispatcher.create(activity).openUrl(actionUrl, true);
            }
        }
    }
}
