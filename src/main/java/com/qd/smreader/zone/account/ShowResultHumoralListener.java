package com.qd.smreader.zone.account;

/**
 * Notice dialog: closes it, and the screen, as the network error dialog's cancel does.
 */
final class ShowResultHumoralListener extends ShowResultCancelClickListener {
    ShowResultHumoralListener(ShowResultActivity activity) {
        super(activity);
    }
}
