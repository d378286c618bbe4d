package com.qd.smreaderlib.chapter.split;

import static org.junit.Assert.assertEquals;

import com.qd.smreaderlib.charset.CharsetDetector;
import com.qd.smreaderlib.io.RandomFileReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ChapterSplitterTest {
	private static final String TEXT = "序章\n开头的一段话。\n第一章 风起\n正文。\n"
			+ "第二章的开头像标题，但这一行远远长过任何一个真正的章节标题，所以它只是正文而已，读者翻到这里时不会把它当成新的一章来看待。\n"
			+ "Chapter 2 The Storm\n第十二回  归来\n结尾。";

	/** Headings are found with the byte offset of their line, in GBK and in UTF-16 with its byte order mark. */
	@Test
	public void headingsAndTheirByteOffsets() throws Exception {
		check("GBK", new byte[0], CharsetDetector.GBK);
		check("UTF-16LE", new byte[] {(byte) 0xff, (byte) 0xfe}, CharsetDetector.UTF16_LE);
	}

	private static void check(String charset, byte[] bom, int code) throws Exception {
		File file = File.createTempFile("split", ".txt");
		byte[] text = TEXT.getBytes(charset);
		byte[] all = new byte[bom.length + text.length];
		System.arraycopy(bom, 0, all, 0, bom.length);
		System.arraycopy(text, 0, all, bom.length, text.length);
		Files.write(file.toPath(), all);
		assertEquals(code, CharsetDetector.detect(file.getPath()));
		ArrayList<ChapterEntry> chapters = new ChapterSplitter(new RandomFileReader(file.getPath(), "r"), code).split();
		String[] titles = {"序章", "第一章 风起", "Chapter 2 The Storm", "第十二回  归来"};
		assertEquals(titles.length, chapters.size());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], chapters.get(i).title);
			assertEquals(bom.length + TEXT.substring(0, TEXT.indexOf(titles[i])).getBytes(charset).length, chapters.get(i).offset);
		}
	}
}
