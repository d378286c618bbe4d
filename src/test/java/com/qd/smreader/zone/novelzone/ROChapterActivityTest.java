package com.qd.smreader.zone.novelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Read online: on the page of a book tapped in the store, "Read now" opens chapter 1 from the store
 * stub in the reader; its chapter list downloads the whole book and deletes the downloaded chapters again.
 */
@RunWith(RobolectricTestRunner.class)
public class ROChapterActivityTest {

	@Test
	public void readsAndDownloadsChaptersFromTheBookPage() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.touch("Aesop").settle(1500);

		app.tap("Read now").settle(3000);
		assertTrue(app.current() instanceof TextViewerActivity);
		File chapter = new File(app.current().getIntent().getStringExtra("absolutePath"));
		assertEquals("001 The Fox and the Grapes.txt", chapter.getName());
		assertTrue(read(chapter).startsWith("The Fox and the Grapes\n\nA hungry fox"));
		app.shot("j34-read-online");

		app.back().tap("Chapters").settle(2500);
		assertTrue(app.current() instanceof ROChapterActivity);
		assertTrue(app.texts().containsAll(Arrays.asList("The Tortoise and the Hare", "The Boy Who Cried Wolf")));
		app.shot("j34-chapters");
		app.tap("Whole book").settle(3000);
		File dir = new File(StoragePaths.resolve("/download/Fables of Aesop"));
		assertEquals(4, chapters(dir).size());

		app.back().tap("Chapters").settle(2500).tap("Delete cache").settle(1500);
		assertEquals(Arrays.asList("001 The Fox and the Grapes.txt"), chapters(dir));
	}

	@Test
	public void chapterListIsShownAgainAfterTheBookmarks() throws Exception {
		AppDriver app = ShuChengTest.pastFirstRun(new AppDriver().launch());
		app.touch("Aesop").settle(1500);
		app.tap("Chapters").settle(2500).tap("tab_bookmark").settle(1500);
		app.back().settle(1000);
		assertTrue(app.current() instanceof ROChapterActivity);
		assertTrue(app.texts().contains("The Tortoise and the Hare"));
	}

	@Test
	public void catalogueOfAnotherVersionClearsTheDownloadedChapters() throws Exception {
		new AppDriver().launch();
		File old = new File(OnlineLoader.getCacheDir("1001", "1001"), "001 old.txt");
		old.getParentFile().mkdirs();
		assertTrue(old.createNewFile());
		// a new catalogue knows no version (0); the store's is version 1
		new ChapterCatalog().parseChapterFile(BaseUrlProvider.getBaseUrl() + "Service/Api.ashx?act=8002&bookid=1001", "1001", "1001");
		assertFalse(old.exists());
	}

	@Test
	public void catalogueCountsItsPages() throws Exception {
		new AppDriver().launch();
		ChapterCatalog catalog = new ChapterCatalog();
		catalog.getChapterPage(BaseUrlProvider.getBaseUrl() + "Service/Api.ashx?act=8002&bookid=1001&pi=1&ps=3", "1001", null, null);
		assertEquals(2, catalog.getPageCount()); // 4 chapters, 3 a page
	}

	/** The chapter texts downloaded into the folder. */
	private static List<String> chapters(File dir) {
		List<String> names = new ArrayList<String>();
		for (String name : dir.list()) {
			if (name.endsWith(".txt")) {
				names.add(name);
			}
		}
		return names;
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
