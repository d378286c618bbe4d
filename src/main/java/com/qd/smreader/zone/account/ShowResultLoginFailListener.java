package com.qd.smreader.zone.account;

/**
 * "Login failed" dialog: closes it, and the screen, as the network error dialog's cancel does.
 */
final class ShowResultLoginFailListener extends ShowResultCancelClickListener {
    ShowResultLoginFailListener(ShowResultActivity activity) {
        super(activity);
    }
}
