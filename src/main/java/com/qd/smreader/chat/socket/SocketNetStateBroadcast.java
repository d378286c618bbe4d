package com.qd.smreader.chat.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * Connectivity changes: once the network is back, a logged-in user's chat socket connects again.
 */
public class SocketNetStateBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (DownloadManager.isNetworkAvailable() && SessionManager.isLoggedIn()
				&& !SocketClient.getInstance().isConnected()) {
			SocketClient.getInstance().connectAsync();
		}
	}
}
