/*
 * Makes ShowAllPhoto's grid adapter redraw its items whenever a broadcast reaches this receiver;
 * the intent's action and extras are not read.
 */
package com.qd.smreader.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShowAllPhotoReceiver extends BroadcastReceiver {

    final ShowAllPhoto activity;

    ShowAllPhotoReceiver(ShowAllPhoto activity) {
        this.activity = activity;
    }
    
    public final void onReceive(Context context, Intent intent) {
        this.activity.gridAdapter.notifyDataSetChanged();
    }

}
