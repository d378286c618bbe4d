package com.qd.smreader.zone.account;

/**
 * Notice dialog: closes it, and the screen, as the network error dialog's cancel does.
 */
final class ShowResultNoticeListener extends ShowResultCancelClickListener {
    ShowResultNoticeListener(ShowResultActivity activity) {
        super(activity);
    }
}
