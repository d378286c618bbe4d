/*
 * Writes the reading history to history.xml in the backup directory on a background thread,
 * creating a pending marker and renaming it to the success or failed marker to record the outcome.
 */
package com.qd.smreader.favorite.broadcastreceiver;

import android.os.AsyncTask;

import com.qd.smreader.browser.filebrowser.FileBrowser;

import java.io.File;
import java.io.FileOutputStream;

final class HistoryBackupTask extends AsyncTask {

	HistoryBackupTask(HistoryBackupReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return backup();
	}

	@Override
	protected final void onPostExecute(final Object result) {

	}

	/**
	 * Returns 1 or 0; a null XML from buildHistoryXml, which happens when there are no history
	 * rows, makes getBytes throw and ends in the failed branch.
	 */
	private Integer backup() {

		final File pending = new File(
				HistoryBackupReceiver.pendingHistoryFile);
		try {
			// 初始化目录
			File file = new File(FileBrowser.backupDir);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Created before any other work so that a failure at any later step still has a marker
			// to rename.
			pending.createNewFile();

			// 生成XML
			String xml = HistoryBackupReceiver.buildHistoryXml();

			// 写到文件
			File file1 = new File(HistoryBackupReceiver.historyXmlFile);
			FileOutputStream output = new FileOutputStream(file1);
			try {
				output.write(xml.getBytes());
				output.flush();
			} finally {
				output.close();
			}
			pending.renameTo(new File(
					HistoryBackupReceiver.successHistoryFile));
		} catch (Exception e) {
			File failed = new File(HistoryBackupReceiver.failedHistoryFile);
			if (pending.exists()) {
				pending.renameTo(failed);
			}
			return 0;
		}
		return 1;
	}

	final HistoryBackupReceiver receiver;
}
