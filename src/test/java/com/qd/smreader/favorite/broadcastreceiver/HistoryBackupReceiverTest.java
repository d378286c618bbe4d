package com.qd.smreader.favorite.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.HistoryRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HistoryBackupReceiverTest {

	/** Another program backs the reading history up to history.xml by a broadcast, and restores it from there by another. */
	@Test
	public void historyIsBackedUpAndRestoredByBroadcast() throws Exception {
		AppDriver app = new AppDriver();
		Context context = RuntimeEnvironment.getApplication();
		FavoriteDatabase database = new FavoriteDatabase();
		database.open();
		database.saveHistory("/sdcard/SMReader/Walden.txt", "1200", 3, "Economy");
		database.close();

		context.sendBroadcast(new Intent().setClassName(context, HistoryBackupReceiver.class.getName()));
		for (int waited = 0; waited < 50 && !new File(HistoryBackupReceiver.successHistoryFile).exists(); waited++) {
			app.settle(100);
		}
		assertTrue(new File(HistoryBackupReceiver.successHistoryFile).exists());
		String xml = new String(Files.readAllBytes(new File(HistoryBackupReceiver.historyXmlFile).toPath()), StandardCharsets.UTF_8);
		assertTrue(xml, xml.contains("<bookname>/sdcard/SMReader/Walden.txt</bookname>") && xml.contains("<chaptername>Economy</chaptername>"));

		database.open();
		database.deleteHistory("/sdcard/SMReader/Walden.txt");
		assertFalse(FavoriteDatabase.hasReadHistory());
		database.close();
		context.sendBroadcast(new Intent().setClassName(context, HistoryRestoreReceiver.class.getName()));
		for (int waited = 0; waited < 50 && !new File(HistoryRestoreReceiver.successRestoreFile).exists(); waited++) {
			app.settle(100);
		}
		assertTrue(new File(HistoryRestoreReceiver.successRestoreFile).exists());
		database.open();
		HistoryRecord record = database.getRecord("/sdcard/SMReader/Walden.txt");
		database.close();
		assertEquals("Economy", record.getChapterName());
	}
}
