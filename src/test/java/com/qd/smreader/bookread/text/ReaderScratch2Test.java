package com.qd.smreader.bookread.text;

import com.qd.smreader.AppDriver;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ReaderScratch2Test {
	@Test
	public void scratch() throws Exception {
		File root = new File(StoragePaths.getRootPath());
		root.mkdirs();
		Files.copy(new File("/tmp/reader-work/book.txt").toPath(), new File(root, "Tale.txt").toPath());
		com.qd.smreader.common.guide.GuideStateManager.getInstance().markGuideShown();
		AppDriver app = new AppDriver().start(new android.content.Intent().setClassName(org.robolectric.RuntimeEnvironment.getApplication(), com.qd.smreader.bookshelf.newbookshelf.NewBookshelf.class.getName()));
		app.settle(2000);
		System.out.println("TOP " + app.current() + " " + app.texts());
		app.shot("s2-shelf");
		app.tap("Tale");
		app.settle(2000);
		System.out.println("TOP " + app.current() + " " + app.texts());
		app.shot("s2-reader");
		TextViewerActivity a = (TextViewerActivity) app.current();
		ReaderScratchTest.touch(a.textDraw, new float[][] {{650, 1100}, {650, 1100}});
		app.settle(800);
		ReaderScratchTest.touch(a.textDraw, new float[][] {{650, 1100}, {650, 1100}});
		app.settle(800);
		System.out.println("PAGE " + a.textDraw.getFirstChar());
		app.back();
		app.settle(1000);
		System.out.println("TOP " + app.current() + " " + app.texts());
		com.qd.smreader.favorite.FavoriteDatabase db = new com.qd.smreader.favorite.FavoriteDatabase();
		db.open();
		com.qd.smreader.favorite.model.HistoryRecord r = db.getRecord(new File(root, "Tale.txt").getAbsolutePath());
		db.close();
		System.out.println("REC " + (r == null ? null : r.getLocation() + " off=" + r.getOffset() + " pct=" + r.getPercent() + " " + r.getSummary()));
		app.tap("Tale");
		app.settle(2000);
		a = (TextViewerActivity) app.current();
		System.out.println("REOPEN PAGE " + a.textDraw.getFirstChar());
		app.shot("s2-reopen");
	}
}
