package com.qd.smreader.listen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.bookread.text.ReaderTestSupport;
import com.qd.smreader.bookread.text.TextViewerActivity;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** Reading aloud from the reader's menu, with the sleep timer and the pause on a call. */
@RunWith(RobolectricTestRunner.class)
public class ReaderListenControllerTest {
	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** Reading goes on page after page until the 15-minute sleep timer, set on the listen panel, ends the listen session. */
	@Test
	public void sleepTimerEndsTheListenSession() throws Exception {
		TextViewerActivity reader = listen(true, 100);
		assertEquals(1, reader.listenController.getPlayState());
		app.swipe(360, 640, 360, 640);
		assertEquals(View.VISIBLE, app.find("LinearLayoutListener").getVisibility());
		app.tap("btn_clock").tap("clock_15");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(14));
		app.settle(100);
		assertEquals(1, reader.listenController.getPlayState());
		assertTrue(reader.listenController.textDraw.getCurrentCharPosition() > 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		app.settle(100);
		assertEquals(3, reader.listenController.getPlayState());
		assertEquals(View.GONE, reader.findViewById(R.id.LinearLayoutListener).getVisibility());
		assertEquals("Sleep timer", ((TextView) reader.findViewById(R.id.btn_clock)).getText().toString());
	}

	/** A call ringing when the call screen covers the reader pauses reading aloud. */
	@Test
	public void aRingingCallPausesReading() throws Exception {
		TextViewerActivity reader = listen(true, 100);
		app.call(true);
		assertEquals(2, reader.listenController.getPlayState());
		// paused, the voice does not read on
		long at = reader.listenController.textDraw.getCurrentCharPosition();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
		assertEquals(at, reader.listenController.textDraw.getCurrentCharPosition());
	}

	/** Without the speech service on the device nothing is read: the reader offers to install the voice. */
	@Test
	public void withoutTheSpeechServiceTheVoiceIsOffered() throws Exception {
		TextViewerActivity reader = listen(false, 100);
		assertTrue(app.texts().contains("The offline voice is not installed. Install it now?"));
		assertTrue(reader.listenController.getPlayState() != 1);
	}

	/** A short book (a few pages) with another beside it is read aloud itself: the reader keeps it, highlights and reads on. */
	@Test
	public void aShortBookBesideAnotherIsReadItself() throws Exception {
		NewBookshelfTest.write(new File(StoragePaths.getRootPath(), "Walden.txt"), "I went to the woods because I wished to live deliberately.\n");
		TextViewerActivity reader = listen(true, 20);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		app.settle(100);
		assertSame(reader, app.current());
		assertTrue(reader.getIntent().getStringExtra("absolutePath").endsWith("Moby Dick.txt"));
		assertEquals(1, reader.listenController.getPlayState());
		assertTrue(reader.listenController.textDraw.hasSelection());
	}

	/** Read to its end, a book of one's own gives way to the next file in its folder, which is read aloud in turn. */
	@Test
	public void theNextFileIsReadAloudAfterTheBook() throws Exception {
		NewBookshelfTest.write(new File(StoragePaths.getRootPath(), "Walden.txt"), "I went to the woods because I wished to live deliberately.\n".repeat(3));
		TextViewerActivity reader = listen(true, 1);
		app.settle(12000);
		assertTrue(reader.getIntent().getStringExtra("absolutePath").endsWith("Walden.txt"));
		assertEquals(1, reader.listenController.getPlayState());
		assertTrue(reader.listenController.textDraw.hasSelection());
	}

	/** The 2-chapter sleep timer counts chapters and ends reading aloud after two: the file after the next one is not read. */
	@Test
	public void theTwoChapterTimerStopsAfterTwoChapters() throws Exception {
		NewBookshelfTest.write(new File(StoragePaths.getRootPath(), "Walden.txt"), "I went to the woods because I wished to live deliberately.\n");
		NewBookshelfTest.write(new File(StoragePaths.getRootPath(), "Zen.txt"), "Before enlightenment chop wood, carry water.\n");
		TextViewerActivity reader = listen(true, 1);
		app.swipe(360, 640, 360, 640).tap("btn_clock").tap("clock_2c");
		assertEquals("2 chapters", ((TextView) reader.findViewById(R.id.btn_clock)).getText().toString());
		app.settle(30000);
		assertTrue(reader.getIntent().getStringExtra("absolutePath").endsWith("Walden.txt"));
		assertEquals(3, reader.listenController.getPlayState());
	}

	/** Opens a book of that many lines as the shelf does, with or without the speech service app, and taps Listen in its menu. */
	private TextViewerActivity listen(boolean speechService, int lines) throws Exception {
		if (speechService) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.iflytek.speechcloud";
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
		File book = new File(StoragePaths.getRootPath(), "Moby Dick.txt");
		NewBookshelfTest.write(book, "Call me Ishmael. Some years ago, never mind how long precisely, I thought I would sail about.\n".repeat(lines));
		app = new AppDriver();
		ReaderTestSupport.open(app, book, 0);
		app.swipe(360, 640, 360, 640).tap("Listen");
		app.settle(500);
		app.shot("listen");
		return (TextViewerActivity) app.current();
	}
}
