package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookread.chm.CHMIndex2Activity;
import com.qd.smreader.bookread.epub.EpubInfoActivity;
import com.qd.smreader.bookread.ndz.NDZContents;
import com.qd.smreader.bookread.umd.UMDContents;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.browser.compressfile.CompressFileActivity;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Books of the other formats open from the shelf and the archive screen, each through its own path. */
@RunWith(RobolectricTestRunner.class)
public class BookFormatsTest {
	private static final Charset GBK = Charset.forName("GBK");
	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** An epub put on the card opens from the shelf at the first chapter of its spine; its contents jump to another, and the head prompt goes back. */
	@Test
	public void epubOpensAtItsFirstChapter() throws Exception {
		zip(new File(emptyRoot(), "Walden.epub"),
				"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OEBPS/content.opf\"/></rootfiles></container>",
				"OEBPS/content.opf", "<package><metadata><dc:title>Walden</dc:title></metadata><manifest>"
						+ "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
						+ "<item id=\"c2\" href=\"text/two.xhtml\"/><item id=\"c1\" href=\"text/one.xhtml\"/></manifest>"
						+ "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>",
				"OEBPS/toc.ncx", "<ncx><navMap><navPoint><navLabel><text>Economy</text></navLabel><content src=\"text/one.xhtml\"/></navPoint>"
						+ "<navPoint><navLabel><text>Where I Lived</text></navLabel><content src=\"text/two.xhtml#start\"/></navPoint></navMap></ncx>",
				"OEBPS/text/one.xhtml", "<html><body><p>When I wrote these pages.</p></body></html>",
				"OEBPS/text/two.xhtml", "<html><body><p>I went to the woods.</p></body></html>");
		app = openShelf();
		app.tap("Walden");
		assertEquals("When I wrote these pages.", pageText(app));
		app.swipe(360, 640, 360, 640).tap("Contents");
		assertEquals(EpubInfoActivity.class, app.current().getClass());
		assertTrue(app.texts().toString(), app.texts().toString().contains("Walden, Economy, Where I Lived"));
		app.tap("Where I Lived");
		assertEquals("I went to the woods.", pageText(app));
		// a tap at the top of the chapter's first page brings the head prompt, which names the chapter before and goes there
		ReaderTestSupport.touch(app, ((TextViewerActivity) app.current()).textDraw, 20, 40, 20, 40);
		assertTrue(app.texts().toString(), app.texts().contains("Economy"));
		app.tap("jumpi_head");
		ReaderTestSupport.shown(app);
		assertEquals("When I wrote these pages.", pageText(app));
	}

	/** A chm opens at the first page of its contents file, goes on to the next page at the end of one, and its contents jump back. */
	@Test
	public void chmPagesOpenInTurnAndFromItsContents() throws Exception {
		// made by chmcmd (Debian's fp-utils) from two pages and a contents file; copied from the source tree, as the
		// filtering of test resources alters binary files
		Files.copy(new File("src/test/resources/com/qd/smreader/bookread/text/Fables.chm").toPath(),
				new File(emptyRoot(), "Fables.chm").toPath());
		app = openShelf();
		app.tap("Fables");
		TextViewerActivity reader = ReaderTestSupport.shown(app);
		assertEquals("The fox saw the grapes.", reader.textDraw.getFirstLinePreview().trim());
		ReaderTestSupport.touch(app, reader.textDraw, 650, 1100, 650, 1100);
		assertTrue(app.texts().toString(), app.texts().contains("The Crow"));
		app.tap("jumpi_end");
		assertEquals("The crow held the cheese.", pageText(app));
		app.swipe(360, 640, 360, 640).tap("Contents");
		assertEquals(CHMIndex2Activity.class, app.current().getClass());
		assertTrue(app.texts().toString(), app.texts().toString().contains("Fables.chm, The Fox, The Crow"));
		app.tap("The Fox");
		assertEquals("The fox saw the grapes.", pageText(app));
	}

	/** A zip not read before lists its readable entries on the archive screen; a text entry opens in the reader. */
	@Test
	public void zipEntryOpensFromTheArchiveScreen() throws Exception {
		zip(new File(emptyRoot(), "Tales.zip"), "tales/story.txt", "Once upon a time, a zip.", "notes.doc", "x");
		app = openShelf();
		app.tap("Tales");
		assertEquals(CompressFileActivity.class, app.current().getClass());
		assertTrue(app.texts().contains("tales/story.txt"));
		assertFalse(app.texts().contains("notes.doc"));
		app.tap("tales/story.txt");
		assertEquals("Once upon a time, a zip.", pageText(app));
	}

	/** The entries of a rar and of a zip keep their GBK names, and an entry's GBK text is read as such. */
	@Test
	public void archiveEntriesKeepTheirGbkNames() throws Exception {
		File root = emptyRoot();
		File rar = new File(root, "Chapters.rar");
		writeRar(rar, "readme.txt", "hello".getBytes(GBK), "\u4e66\\\u7b2c\u4e00\u7ae0.txt", "\u7b2c\u4e00\u7ae0 \u5185\u5bb9".getBytes(GBK));
		File zip = new File(root, "Chapters.zip");
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip), GBK)) {
			out.putNextEntry(new ZipEntry("\u4e66/\u7b2c\u4e00\u7ae0.txt"));
			out.write("\u7b2c\u4e00\u7ae0 \u5185\u5bb9".getBytes(GBK));
			out.closeEntry();
		}
		app = new AppDriver();
		for (File archive : new File[] { rar, zip }) {
			app.start(new Intent(RuntimeEnvironment.getApplication(), CompressFileActivity.class)
					.putExtra("compressfilepath", archive.getAbsolutePath()));
			assertTrue(app.texts().toString(), app.texts().contains("\u4e66/\u7b2c\u4e00\u7ae0.txt"));
			app.tap("\u4e66/\u7b2c\u4e00\u7ae0.txt");
			app.settle(500);
			assertEquals(archive.getName(), "\u7b2c\u4e00\u7ae0 \u5185\u5bb9", pageText(app));
		}
	}

	/** An ndz book lists its chapters and pictures; a chapter opens in the reader. */
	@Test
	public void ndzChapterOpensFromItsContents() throws Exception {
		zip(new File(emptyRoot(), "Magazine.ndz"), "pages/p1.png", "x", "ch1.txt", "Chapter one of the issue.");
		app = openShelf();
		app.tap("Magazine");
		assertEquals(NDZContents.class, app.current().getClass());
		assertTrue(app.texts().toString(), app.texts().toString().contains("p1.png, ch1.txt"));
		app.tap("ch1.txt");
		assertEquals("Chapter one of the issue.", pageText(app));
	}

	/** Two ndz books with a chapter of the same name, opened one after the other, each show their own. */
	@Test
	public void ndzChaptersOfTheSameNameShowTheirOwnBook() throws Exception {
		File root = emptyRoot();
		zip(new File(root, "Spring.ndz"), "ch1.txt", "The spring issue begins.");
		zip(new File(root, "Autumn.ndz"), "ch1.txt", "The autumn issue begins.");
		app = new AppDriver();
		for (String name : new String[] { "Spring", "Autumn" }) {
			app.start(new Intent(RuntimeEnvironment.getApplication(), NDZContents.class)
					.putExtra("absolutePath", new File(root, name + ".ndz").getAbsolutePath()));
			app.tap("ch1.txt");
			assertEquals("The " + name.toLowerCase() + " issue begins.", pageText(app));
		}
	}

	/** Books that no served library reads, or that their library cannot read, say so instead of showing their bytes, and so does a pdf the host cannot render. */
	@Test
	public void unreadableBooksSaySo() throws Exception {
		File root = emptyRoot();
		byte[] bytes = { 'I', 'T', 'S', 'F', 3, 0, 0, 0, 0x60, 0, 0, 0, 1, 0, 0, 0 };
		for (String name : new String[] { "Help.chm", "Issue.ndb", "Novel.umd", "Paper.pdf" }) {
			try (FileOutputStream out = new FileOutputStream(new File(root, name))) {
				out.write(bytes);
			}
		}
		zip(new File(root, "Broken.epub"), "OEBPS/one.xhtml", "<html/>");
		app = openShelf();
		String[][] expected = { { "Help", "The CHM book could not be read" }, { "Issue", "This book cannot be opened" },
				{ "Broken", "The EPUB book could not be read" }, { "Paper", "The file could not be read" } };
		for (String[] book : expected) {
			app.tap(book[0]);
			app.settle(500);
			assertEquals(book[0], book[1], ShadowToast.getTextOfLatestToast());
			assertEquals(book[0], NewBookshelf.class, app.current().getClass());
		}
		app.tap("Novel");
		assertEquals(UMDContents.class, app.current().getClass());
		assertTrue(app.texts().contains("The file could not be read"));
	}

	/** The text of the page shown (up to 30 characters), once the reader has drawn it. */
	static String pageText(AppDriver app) throws Exception {
		return ReaderTestSupport.shown(app).textDraw.getFirstLinePreview().trim();
	}

	static AppDriver openShelf() throws Exception {
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.qd.smreader.bookshelf.newbookshelf.NewBookshelf"));
		app.settle(1500);
		return app;
	}

	/** The storage root, emptied: the folder itself stays, as the shelf watches it. */
	static File emptyRoot() {
		File root = new File(StoragePaths.getRootPath());
		for (File file : root.listFiles()) {
			delete(file);
		}
		return root;
	}

	private static void delete(File file) {
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			delete(files[i]);
		}
		file.delete();
	}

	static void zip(File file, String... namesAndTexts) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zip.write(namesAndTexts[i + 1].getBytes("UTF-8"));
				zip.closeEntry();
			}
		}
	}

	/** A RAR 1.5-4 archive of stored entries: name (GBK, '\' between folders) and content pairs. */
	static void writeRar(File file, Object... namesAndData) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'R', 'a', 'r', '!', 0x1a, 0x07, 0x00 });
		header(out, ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x73).putShort((short) 0).putShort((short) 13)
				.putShort((short) 0).putInt(0).array());
		for (int i = 0; i < namesAndData.length; i += 2) {
			byte[] name = ((String) namesAndData[i]).getBytes(GBK);
			byte[] data = (byte[]) namesAndData[i + 1];
			CRC32 crc = new CRC32();
			crc.update(data);
			header(out, ByteBuffer.allocate(30 + name.length).order(ByteOrder.LITTLE_ENDIAN).put((byte) 0x74).putShort((short) 0x8000)
					.putShort((short) (32 + name.length)).putInt(data.length).putInt(data.length).put((byte) 2).putInt((int) crc.getValue())
					.putInt(0x5A210000).put((byte) 20).put((byte) 0x30).putShort((short) name.length).putInt(0x20).put(name).array());
			out.write(data);
		}
		out.write(new byte[] { (byte) 0xC4, 0x3D, 0x7B, 0x00, 0x40, 0x07, 0x00 });
		try (FileOutputStream fileOut = new FileOutputStream(file)) {
			out.writeTo(fileOut);
		}
	}

	private static void header(ByteArrayOutputStream out, byte[] body) {
		CRC32 crc = new CRC32();
		crc.update(body);
		out.write((int) crc.getValue() & 0xff);
		out.write(((int) crc.getValue() >> 8) & 0xff);
		out.write(body, 0, body.length);
	}
}
