package com.qd.smreader.bookread.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qd.smreader.AppDriver;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** What the reader tests share: a book file, the reader opened on it as the shelf opens it, frames and touches. */
public final class ReaderTestSupport {
	private ReaderTestSupport() {
	}

	/** A plain-text book of three chapters, 40 paragraphs each, written in the charset given. */
	public static File writeBook(File file, String charset) throws Exception {
		StringBuilder text = new StringBuilder();
		String[] titles = {"第一章 风起", "第二章 云涌", "第三章 落幕"};
		for (int chapter = 0; chapter < titles.length; chapter++) {
			text.append(titles[chapter]).append("\r\n");
			for (int i = 1; i <= 40; i++) {
				text.append("这是第").append(chapter + 1).append("章第").append(i).append("段文字。Paragraph ").append(i)
						.append(" of chapter ").append(chapter + 1).append(".\r\n");
			}
		}
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.toString().getBytes(charset));
		}
		return file;
	}

	/** The reader on a book, opened with the extras the shelf passes (BookShelfPanel.openBook). */
	public static TextViewerActivity open(AppDriver app, File book, long location) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextViewerActivity.class);
		intent.putExtra("absolutePath", book.getAbsolutePath());
		intent.putExtra("location", location);
		intent.putExtra("sectOffset", 0);
		intent.putExtra("actualOffset", 0);
		app.start(intent);
		return shown(app);
	}

	/** The reader on top once its first page is laid out and drawn. */
	public static TextViewerActivity shown(AppDriver app) throws Exception {
		for (int i = 0; i < 4; i++) {
			app.settle(300);
			frame(app);
		}
		return (TextViewerActivity) app.current();
	}

	/** How many characters the page on screen holds. */
	public static int pageChars(TextViewerActivity reader) {
		return reader.textDraw.getCurrentPage().getText().getBuffer().length();
	}

	/** Draws the screen once, as the display would on the next frame. */
	public static Bitmap frame(AppDriver app) {
		View decor = app.current().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Pixels much darker than the page background: the strokes of the text drawn. */
	public static int inkPixels(Bitmap bitmap) {
		int ink = 0;
		for (int y = 0; y < bitmap.getHeight(); y += 2) {
			for (int x = 0; x < bitmap.getWidth(); x += 2) {
				int pixel = bitmap.getPixel(x, y);
				if (Color.red(pixel) + Color.green(pixel) + Color.blue(pixel) < 200) {
					ink++;
				}
			}
		}
		return ink;
	}

	/** A new user, logged in at the start, reads that chapter of the store's Grimm book online and picks Next in the reading menu. */
	public static AppDriver nextAfterOnlineChapter(String chapter) throws Exception {
		AppDriver app = new AppDriver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		ShuChengTest.pastFirstRun(app.launch()).touch("Jacob and Wilhelm Grimm").settle(1500).tap("Chapters").settle(2500);
		app.tap(chapter);
		openMenu(app, shown(app));
		app.tap("Next").settle(1500);
		return app;
	}

	/** A tap in the middle of the page, which opens the reading menu (once a second at most). */
	public static void openMenu(AppDriver app, TextViewerActivity reader) throws Exception {
		Thread.sleep(1000);
		touch(app, reader.textDraw, 360, 640, 360, 640);
	}

	/** A finger put down at the first point, moved through the others and lifted at the last, then a few frames. */
	public static void touch(AppDriver app, View view, float... xy) throws Exception {
		// the reader takes one turn per 300 ms of real time
		Thread.sleep(310);
		long down = SystemClock.uptimeMillis();
		int last = xy.length - 2;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
		// a finger rests a moment: a held button steps once on its own thread meanwhile
		Thread.sleep(60);
		app.settle(50);
		for (int i = 2; i < last; i += 2) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * xy.length, MotionEvent.ACTION_UP, xy[last], xy[last + 1], 0));
		for (int i = 0; i < 4; i++) {
			app.settle(200);
			frame(app);
		}
	}
}
