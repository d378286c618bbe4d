/*
 * Result listener for the read-user-do command started by ReadUserDoClickListener. Success does
 * nothing; failure asks the win-mix form view, reached through the click listener's host, to
 * refresh its style layout.
 */
package com.qd.smreader.zone.style.view.form;

import com.qd.netprotocol.NdActionData;
import com.qd.smreader.zone.ndaction.ReadUserDoListener;

/**
 * Callback for ReadUserDo commands.
 */
final class ReadUserDoCallback implements ReadUserDoListener {
    final ReadUserDoClickListener host;

    ReadUserDoCallback(ReadUserDoClickListener host) {
        this.host = host;
    }

    @Override
    public void onReadUserDoSuccess(NdActionData data) {
        // NOOP
    }

    @Override
    public void onReadUserDoFail(NdActionData data) {
        host.host.refreshStyleLayout();
    }
}
