/*
 * Imports chapter lists from an XML file into the chapter database on a background thread.
 * restore() clears old outcome markers and creates the pending marker. It reads the whole file
 * named by the receiver's filePath and parses it with DOCTYPE declarations disallowed where the
 * parser allows. It then stores every chapInfo of every ebook element, renaming the pending marker
 * to success at the end or to failed on any exception.
 */
package com.qd.smreader.favorite.broadcastreceiver;

import android.os.AsyncTask;

import com.qd.smreader.common.db.ChapterInfoDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

final class ChapterRestoreTask extends AsyncTask {

	ChapterRestoreTask(ChapterRestoreReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return restore();
	}

	/**
	 * Returns 1 on success and 0 on any exception; the marker file left on disk records the same
	 * outcome.
	 */
	private Integer restore() {
		File pending = new File(ChapterRestoreReceiver.pendingChapterFile);
		File success = new File(ChapterRestoreReceiver.successChapterFile);
		File failed = new File(ChapterRestoreReceiver.failedChapterFile);

		try {
			// 准备工作 目录 文件。
			pending.getParentFile().mkdirs();
			// Deleting all three markers first keeps a marker from an earlier run from being read
			// as this run's result.
			if (pending.exists()) {
				pending.delete();
			}
			if (success.exists()) {
				success.delete();
			}
			if (failed.exists()) {
				failed.delete();
			}
			pending.createNewFile();

			File xmlFile = new File(receiver.filePath);
			FileInputStream input = new FileInputStream(xmlFile);
			InputStreamReader reader = new InputStreamReader(input);

			StringBuffer xmlBuffer = new StringBuffer();
			char[] fileContent = new char[1024];
			try {
				while (true) {
					int len = reader.read(fileContent);
					if (len == -1) {
						break;
					}

					xmlBuffer.append(fileContent, 0, len);
				}
			} finally {
				reader.close();
			}
			String xml = xmlBuffer.toString();

			// 读取xml中数据
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			try {
				// 禁止DOCTYPE，防止外部实体
				documentBuilderFactory.setFeature(
						"http://apache.org/xml/features/disallow-doctype-decl",
						true);
			} catch (ParserConfigurationException e) {
				// 解析器不支持该特性时继续
			}
			DocumentBuilder documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			Document document = documentBuilder.parse(new InputSource(
					new StringReader(xml)));

			Element ele;
			String bookPath = null;
			long offset = 0;
			int percent = 0;

			NodeList ebooks = document.getElementsByTagName("ebook"); // 读取ebook节点
			int ebookCount = ebooks.getLength();
			final ChapterInfoDatabase database = new ChapterInfoDatabase();
			database.open(receiver.context);
			for (int i = 0; i < ebookCount; i++) {
				ele = (Element) ebooks.item(i);
				bookPath = ele.getAttribute("path");
				// A book whose file is missing aborts the whole import; the database is closed
				// before throwing because the outer catch does not close it.
				if (!new File(bookPath).exists()) {
					database.close();
					throw (new Exception(bookPath + "not exist"));
				}
				// Each book's chapters sit between beginBook and endBook calls for the same path.
				database.beginBook(bookPath);
				NodeList chapters = ele.getElementsByTagName("chapInfo");
				int chapterCount = chapters.getLength();
				// A runtime error in any chapter, such as a missing element, empty text or a
				// non-numeric value, closes the database and is rethrown to the outer catch, which
				// marks the run failed.
				try {
					for (int j = 0; j < chapterCount; j++) {
						Element tempEle = (Element) chapters.item(j);
						Element ele1 = (Element) tempEle
								.getElementsByTagName("chaptername").item(0);
						String chaptername = ele1.getChildNodes().item(0)
								.getNodeValue();
						ele1 = (Element) tempEle.getElementsByTagName("offset")
								.item(0);
						String tempOffset = ele1.getChildNodes().item(0)
								.getNodeValue();
						offset = Long.valueOf(tempOffset);
						ele1 = (Element) tempEle.getElementsByTagName("percent")
								.item(0);
						String tempPercent = ele1.getChildNodes().item(0)
								.getNodeValue();
						// Drops the last character of the text before parsing, so "45%" gives 45.
						percent = Integer.valueOf(tempPercent.substring(0,
								tempPercent.length() - 1));
						database.addChapter(bookPath, chaptername, offset, null, percent);
					}
				} catch (RuntimeException ex) {
					database.close();
					throw ex;
				}
				database.endBook(bookPath);
				database.setBookState(bookPath, null, 2);
			}
			database.close();
			pending.renameTo(success);
		} catch (Exception e) {
			e.printStackTrace();

			if (pending.exists()) {
				pending.renameTo(failed);
			}

			return 0;
		}
		return 1;
	}

	final ChapterRestoreReceiver receiver;
}
