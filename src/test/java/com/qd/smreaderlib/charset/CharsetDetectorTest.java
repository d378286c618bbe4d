package com.qd.smreaderlib.charset;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class CharsetDetectorTest {

	/** GBK and UTF-8 Chinese without a byte order mark are told apart, also when the sample cuts a character. */
	@Test
	public void gbkAndUtf8AreToldApart() throws Exception {
		String chinese = "第一章 天下大势，分久必合，合久必分。";
		assertEquals(CharsetDetector.GBK, CharsetDetector.detect(write(chinese.getBytes("GBK"))));
		assertEquals(CharsetDetector.UTF8, CharsetDetector.detect(write(chinese.getBytes("UTF-8"))));
		// "联通" in GBK is two bytes a valid UTF-8 reading could start with
		assertEquals(CharsetDetector.GBK, CharsetDetector.detect(write("联通".getBytes("GBK"))));

		// a UTF-8 book longer than the 64 KB sample, with a character cut at the sample's end
		byte[] start = new byte[64 * 1024 - 1];
		Arrays.fill(start, (byte) 'a');
		byte[] book = Arrays.copyOf(start, start.length + 3 * 100);
		byte[] more = "中".repeat(100).getBytes("UTF-8");
		System.arraycopy(more, 0, book, start.length, more.length);
		assertEquals(CharsetDetector.UTF8, CharsetDetector.detect(write(book)));
	}

	private static String write(byte[] data) throws Exception {
		File file = File.createTempFile("charset", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), data);
		return file.getPath();
	}
}
