package com.qd.smreader.bookshelf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest.write;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.widget.TextView;

import com.qd.smreader.AppDriver;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfGridView;
import com.qd.smreader.bookshelf.newbookshelf.BookshelfItemView;
import com.qd.smreader.bookshelf.newbookshelf.NewBookshelfTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class AddBookDialogTest {

	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** "+" → add-book popup → local files → a book picked there is on the shelf. */
	@Test
	public void addsALocalBookThroughTheFileBrowser() throws Exception {
		File root = NewBookshelfTest.emptyRoot();
		write(new File(root, "Moby Dick.txt"), "Call me Ishmael.");
		write(new File(Environment.getExternalStorageDirectory(), "Download/Emma.txt"), "Emma Woodhouse, handsome.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		tapAddCell(app);
		app.shot("addbook-popup");
		app.tap("add_book_from_local");
		app.tap("Download");
		app.tap("Emma.txt");
		app.shot("addbook-browser");
		app.tap("file_browser_back");
		assertTrue(app.texts().contains("Emma"));
		assertTrue(new File(root, "Emma.txt").isFile());
	}

	/** "+" → add-book popup → Wi-Fi transfer: a book sent to the device's upload server is on the shelf. */
	@Test
	public void receivesABookOverWifi() throws Exception {
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		File root = NewBookshelfTest.emptyRoot();
		write(new File(root, "Moby Dick.txt"), "Call me Ishmael.");
		app = NewBookshelfTest.openShelf();
		app.settle(1000);
		tapAddCell(app);
		app.tap("add_book_from_wifi");
		String address = ((TextView) app.find("file_transfer_address")).getText().toString();
		Matcher port = Pattern.compile("http://192\\.168\\.1\\.20:(\\d+)/").matcher(address);
		assertTrue(address, port.find());

		HttpURLConnection post = (HttpURLConnection) new URL("http://127.0.0.1:" + port.group(1) + "/upload").openConnection();
		post.setDoOutput(true);
		post.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
		post.getOutputStream().write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"Walden.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nI went to the woods.\r\n--XyZ--\r\n").getBytes("UTF-8"));
		assertEquals(200, post.getResponseCode());
		app.settle(500);
		assertTrue(app.texts().toString(), app.texts().contains("Received: Walden.txt"));
		app.shot("addbook-wifi");
		app.tap("file_transfer_back");
		assertTrue(app.texts().contains("Walden"));
		assertEquals("I went to the woods.", new String(Files.readAllBytes(new File(root, "Walden.txt").toPath()), "UTF-8"));
	}

	private static void tapAddCell(AppDriver app) throws Exception {
		BookshelfGridView grid = (BookshelfGridView) app.find("book_shelf_list");
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i) instanceof BookshelfItemView && ((BookshelfItemView) grid.getChildAt(i)).getBookItem() == null
					&& grid.getChildAt(i).isShown()) {
				int position = grid.getPositionForView(grid.getChildAt(i));
				grid.performItemClick(grid.getChildAt(i), position, grid.getItemIdAtPosition(position));
				app.settle(500);
				return;
			}
		}
		throw new AssertionError("no add cell");
	}
}
