/*
 * Clears the reader's cached data for the activity held by ClearCacheHelper. It resets the clear
 * state and clears the socket and plug-in temporary caches. It then takes each path from
 * ClearCacheActivity.getCachePath and empties that directory through a filter built from the path
 * and the activity's absolutePath and realPath. beforeClearPath and afterClearPath bracket each
 * directory, and the activity's clearListener gets onFinish at the end.
 */
package com.qd.smreader.setting;

import android.text.TextUtils;

import com.qd.netprotocol.NdDataHelper;
import com.qd.smreader.chat.socket.SocketClient;
import com.qd.smreader.util.file.AssetCopier;
import com.qd.smreader.util.file.ClearProgressListener;

import java.io.File;
import java.util.LinkedList;

final class CacheClearRunnable implements Runnable {

	final ClearCacheHelper owner;

	CacheClearRunnable(ClearCacheHelper paramClearCacheHelper) {
		this.owner = paramClearCacheHelper;
	}

	public final void run() {
		if (this.owner.activity.clearListener != null) {
			ClearProgressListener listener = this.owner.activity.clearListener;
		}
		ClearCacheActivity.resetClearState();
		SocketClient.getInstance();
		SocketClient.clearCache();
		NdDataHelper.clearPlugInTmp();
		LinkedList<String> localLinkedList = ClearCacheActivity.getCachePath();
		// removeFirst drains the list, so each path is visited once. Null entries are skipped
		// without the before and after calls.
		while (!localLinkedList.isEmpty()) {
			final String str = localLinkedList.removeFirst();
			if (str != null) {
				ClearCacheActivity.beforeClearPath();
				// A null or empty absolutePath or realPath is replaced with an empty string, so
				// getCacheFilter is never handed null for either.
				String string = "";
				if (!TextUtils.isEmpty(this.owner.activity.absolutePath))
					string = this.owner.activity.absolutePath;
				String s = "";
				if (!TextUtils.isEmpty(this.owner.activity.realPath))
					s = this.owner.activity.realPath;
				AssetCopier.clearDirectory(new File(str),ClearCacheActivity.getCacheFilter(str, string,s), this.owner.activity.clearListener);
				ClearCacheActivity.afterClearPath();
			}
		}
		// onFinish fires only after every path has been processed, and only when a listener is
		// set.
		if (this.owner.activity.clearListener != null)
			this.owner.activity.clearListener.onFinish();
	}
}
