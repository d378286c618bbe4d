package com.qd.smreader.zone.novelzone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppConstants;
import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.zone.StyleActivity;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Read online: a book page's "Read now" opens chapter 1 from the store stub in the reader; its
 * chapter list downloads the whole book and deletes the downloaded chapters again.
 */
@RunWith(RobolectricTestRunner.class)
public class ROChapterActivityTest {

	@Test
	public void readsAndDownloadsChaptersFromTheBookPage() throws Exception {
		AppDriver app = new AppDriver();
		app.start(new Intent(RuntimeEnvironment.getApplication(), StyleActivity.class).putExtra("code_visit_url",
				"ndaction:readbyte(" + AppConstants.BASE_URL + "Service/Api.ashx?act=8001&bookid=1001)"));
		app.settle(1500);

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
