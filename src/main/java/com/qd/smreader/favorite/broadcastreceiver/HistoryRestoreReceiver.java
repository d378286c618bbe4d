/*
 * Starts HistoryRestoreTask on each broadcast; the intent is ignored, and the task reads the fixed
 * history.xml path and the three addhistory marker paths defined here.
 */
package com.qd.smreader.favorite.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qd.smreader.browser.filebrowser.FileBrowser;

public class HistoryRestoreReceiver extends BroadcastReceiver {

	static final String pendingRestoreFile = FileBrowser.backupDir + "addhistory.p";
	static final String successRestoreFile = FileBrowser.backupDir + "addhistory.s";
	static final String failedRestoreFile = FileBrowser.backupDir + "addhistory.f";
	static final String historyXmlFile = FileBrowser.backupDir + "history.xml";

	@Override
	public void onReceive(Context context, Intent intent) {
		new HistoryRestoreTask(this).execute(0);

	}

}
