package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.readfile.ChapterIdentify;
import com.qd.smreader.bookread.text.textpanel.HeaderFooterPainter;
import com.qd.smreader.browser.compressfile.CompressFileActivity;
import com.qd.smreader.setting.SettingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ChapterIdentifyTest {

	/** The contents of a plain-text book are its chapter headings, split from the text; a heading opens its chapter, whose footer shows its percent. */
	@Test
	public void contentsListTheSplitChaptersAndJump() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File book = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "b.txt"), "UTF-8");
		TextViewerActivity reader = ReaderTestSupport.open(app, book, 0);
		ReaderTestSupport.openMenu(app, reader);
		app.tap("b_menu_catalog_btn");
		app.settle(1500);
		assertTrue(app.current() instanceof ChapterIdentify);
		assertTrue(app.texts().containsAll(Arrays.asList("第一章 风起", "第二章 云涌", "第三章 落幕")));
		app.shot("j19-contents");

		app.tap("第二章 云涌");
		// the first frame after the jump finds no pages and has them built; the next one shows them with their percent
		ReaderTestSupport.frame(app);
		app.settle(300);
		float percent = HeaderFooterPainter.getInstance().getPercent();
		assertTrue(percent > 0.2f && percent < 0.5f);
		assertEquals(reader.textDraw.getReadProgress(), percent, 0f);
		ReaderTestSupport.shown(app);
		String text = new String(Files.readAllBytes(book.toPath()), "UTF-8");
		assertEquals(text.substring(0, text.indexOf("第二章 云涌")).getBytes("UTF-8").length, reader.textDraw.getFirstChar());
	}

	/** The contents of a text entry of a zip are the entry's chapter headings. */
	@Test
	public void contentsOfAZipEntryListItsChapters() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		File text = ReaderTestSupport.writeBook(new File(RuntimeEnvironment.getApplication().getFilesDir(), "owl.txt"), "UTF-8");
		File zip = new File(BookFormatsTest.emptyRoot(), "Owl.zip");
		BookFormatsTest.zip(zip, "Owl.txt", new String(Files.readAllBytes(text.toPath()), "UTF-8"));
		AppDriver app = new AppDriver();
		app.start(new Intent(RuntimeEnvironment.getApplication(), CompressFileActivity.class).putExtra("compressfilepath", zip.getAbsolutePath()));
		app.tap("Owl.txt");
		ReaderTestSupport.openMenu(app, ReaderTestSupport.shown(app));
		app.tap("b_menu_catalog_btn");
		app.settle(1500);
		assertTrue(app.current() instanceof ChapterIdentify);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("第一章 风起", "第二章 云涌", "第三章 落幕")));
	}

	/** The second book opened lists its own chapters: the splitter service, unbound after the first, starts anew on its book. */
	@Test
	public void secondBookListsItsOwnChapters() throws Exception {
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver();
		File dir = RuntimeEnvironment.getApplication().getFilesDir();
		ReaderTestSupport.openMenu(app, ReaderTestSupport.open(app, ReaderTestSupport.writeBook(new File(dir, "b.txt"), "UTF-8"), 0));
		app.tap("b_menu_catalog_btn").settle(1500).back().back();
		File second = new File(dir, "d.txt");
		Files.write(second.toPath(), "Chapter 1 Dawn\r\nMorning.\r\nChapter 2 Dusk\r\nEvening.\r\n".getBytes("UTF-8"));
		ReaderTestSupport.openMenu(app, ReaderTestSupport.open(app, second, 0));
		app.tap("b_menu_catalog_btn").settle(1500);
		assertTrue(app.texts().toString(), app.texts().containsAll(Arrays.asList("Chapter 1 Dawn", "Chapter 2 Dusk")));
	}
}
