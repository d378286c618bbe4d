package com.qd.smreader.bookshelf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The card was put in or taken out: the shelf reads its folder again.
 */
final class MediaStateReceiver extends BroadcastReceiver {
    final BookShelfActivity activity;

    MediaStateReceiver(BookShelfActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshHandler.sendEmptyMessageDelayed(2, 500L);
    }
}
