/*
 * Starts a chapter restore when a broadcast carries a "filePath" extra, passing itself to
 * ChapterRestoreTask, which reads filePath, context and the marker paths below from it.
 */
package com.qd.smreader.favorite.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qd.smreader.util.DisplayUtil;

public class ChapterRestoreReceiver extends BroadcastReceiver {

	/**
	 * Set on each broadcast so the background task can open the chapter database with it.
	 */
	Context context;
	static final String pendingChapterFile = DisplayUtil.getStorageRoot()
			+ "/SMReader/chapterInfo/cmd/addchapterInfo.p";
	static final String successChapterFile = DisplayUtil.getStorageRoot()
			+ "/SMReader/chapterInfo/cmd/addchapterInfo.s";
	static final String failedChapterFile = DisplayUtil.getStorageRoot()
			+ "/SMReader/chapterInfo/cmd/addchapterInfo.f";
	String filePath = null;

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.i("Chapter", "Receive");
		this.context = context;
		filePath = intent.getStringExtra("filePath");
		if (filePath != null) {
			new ChapterRestoreTask(this).execute(0);
		}

	}

}
