/*
 * Reads history.xml from the backup directory and adds each item element to the favorite database
 * as a reading-history entry, on a background thread. Like the other tasks, it creates a pending
 * marker and renames it to the success or failed marker, returning 1 or 0 to match. The file is
 * read whole into a string and parsed with DOCTYPE declarations disallowed where the parser
 * supports it.
 */
package com.qd.smreader.favorite.broadcastreceiver;

import android.os.AsyncTask;

import com.qd.smreader.favorite.FavoriteDatabase;
import com.qd.smreader.favorite.model.FavoriteBook;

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

final class HistoryRestoreTask extends AsyncTask {

	HistoryRestoreTask(HistoryRestoreReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return restore();
	}

	private Integer restore() {

		File pending = new File(HistoryRestoreReceiver.pendingRestoreFile);

		try {

			pending.createNewFile();
			File file = new File(HistoryRestoreReceiver.historyXmlFile);

			FileInputStream input = new FileInputStream(file);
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
			NodeList nodetemp;
			// The index j into this array selects the setter in the switch below, so the order
			// must match the cases; rowid is read but not stored.
			String[] nodeList = { "rowid", "bookname", "chaptername",
					"contentsnap", "markexcursion", "sectoffset",
					"lastreadtimer", "times", "percent" };
			String[] infoList = new String[9];
			String temp;

			long re = 0;
			NodeList items = document.getElementsByTagName("item"); // 读取item节点
			int itemCount = items.getLength();

			FavoriteDatabase database = new FavoriteDatabase();
			database.open();
			for (int i = 0; i < itemCount; i++) {
				FavoriteBook book = new FavoriteBook();
				ele = (Element) items.item(i);
				// A tag missing from an item makes child null and the next call throw, which fails
				// the whole restore.
				for (int j = 0; j < 9; j++) {
					nodetemp = ele.getElementsByTagName(nodeList[j]);
					Element child = (Element) nodetemp.item(0);
					nodetemp = child.getChildNodes();

					// An element with no text, such as an empty contentsnap, has no first child;
					// the resulting exception is caught and the value becomes an empty string.
					try {
						temp = nodetemp.item(0).getNodeValue();
					} catch (Exception e) {
						temp = "";
					}
					infoList[j] = temp;

					switch (j) {
					case 0:
						break;
					case 1:
						book.setBookName(infoList[j]);
						break;
					case 2:
						book.setChapterName(infoList[j]);
						break;
					case 3:
						book.setContentSnap(infoList[j]);
						break;
					case 4:
						// An empty value here or in the other numeric cases makes parsing throw
						// NumberFormatException, so the run is marked failed.
						re = Long.parseLong(infoList[j]);
						book.setMarkExcursion(Long.valueOf(re));
						break;
					case 5:
						book.setSectOffset(Integer.parseInt(infoList[j]));
						break;
					case 6:
						book.setLastReadTime(Long.parseLong(infoList[j]));
						break;
					case 7:
						book.setTimes(infoList[j]);
						break;
					case 8:
						book.setPercent(Integer.parseInt(infoList[j]));
						break;
					default:
						break;
					}
				}
				// Each item is added as soon as it is parsed, and items added before a later
				// failure are not undone by this method.
				database.addHistory(book);
			}
			pending.renameTo(new File(HistoryRestoreReceiver.successRestoreFile));
		} catch (Exception e) {
			File failed = new File(HistoryRestoreReceiver.failedRestoreFile);
			if (pending.exists()) {
				pending.renameTo(failed);
			}

			return 0;
		}

		return 1;
	}

	final HistoryRestoreReceiver receiver;
}
