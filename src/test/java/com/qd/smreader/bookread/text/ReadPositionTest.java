package com.qd.smreader.bookread.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemView;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelf;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;
import com.qd.smreader.setting.SettingManager;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReadPositionTest {

	/** A page that starts inside a long paragraph reopens on the same line, not at the paragraph's start. */
	@Test
	public void pageInsideAParagraphReopensOnItsLine() throws Exception {
		StringBuilder text = new StringBuilder();
		for (int paragraph = 1; paragraph <= 3; paragraph++) {
			for (int sentence = 1; sentence <= 60; sentence++) {
				text.append("第").append(paragraph).append("段第").append(sentence).append("句。");
			}
			text.append("\n");
		}
		File book = new File(StoragePaths.getRootPath(), "Long.txt");
		NewBookshelfTest.write(book, text.toString());
		SettingManager.getInstance().setPageTurnMode(2);
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), NewBookshelf.class.getName()));
		app.settle(1000);
		app.tap("Long");
		TextViewerActivity reader = ReaderTestSupport.shown(app);
		ReaderTestSupport.touch(app, reader.textDraw, 650, 1100, 650, 1100);
		long paragraph = reader.textDraw.getFirstChar();
		int line = reader.textDraw.getFirstLineOffset();
		assertTrue(line > 0);
		String firstLine = reader.textDraw.getFirstLinePreview();

		app.back();
		// the book's cell on the shelf, as the head above shows the book read too
		BookshelfItemView cell = NewBookshelfTest.itemNamed(app, "Long");
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		grid.performItemClick(cell, grid.getPositionForView(cell), 0);
		reader = ReaderTestSupport.shown(app);
		assertEquals(paragraph, reader.textDraw.getFirstChar());
		assertEquals(line, reader.textDraw.getFirstLineOffset());
		assertEquals(firstLine, reader.textDraw.getFirstLinePreview());
	}
}
