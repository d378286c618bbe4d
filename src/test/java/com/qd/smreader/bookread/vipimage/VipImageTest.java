package com.qd.smreader.bookread.vipimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.qd.smreader.AppDriver;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The picture viewers, for the pictures of a comic book and for a picture opened by name. */
@RunWith(RobolectricTestRunner.class)
public class VipImageTest {
	private AppDriver app;

	@After
	public void quit() {
		if (app != null) {
			app.quit();
		}
	}

	/** A cbz comic on the shelf opens at its first picture; a fling shows the next, one to the right the one before; a broken picture says it cannot be read. */
	@Test
	public void comicPicturesTurnWithAFling() throws Exception {
		File root = new File(StoragePaths.getRootPath());
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(root, "Comic.cbz")))) {
			picture(zip, "002.png", Color.BLUE);
			picture(zip, "001.png", Color.RED);
			zip.putNextEntry(new ZipEntry("003.png"));
			zip.write("not a picture".getBytes("UTF-8"));
		}
		app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.qd.smreader.bookshelf.newbookshelf.NewBookshelf"));
		app.settle(1500);
		app.tap("Comic");
		assertEquals(VipImage.class, app.current().getClass());
		assertTrue(app.texts().contains("1/3"));
		assertEquals(Color.RED, shownColor());
		app.swipe(600, 640, 100, 640);
		assertTrue(app.texts().contains("2/3"));
		assertEquals(Color.BLUE, shownColor());
		app.shot("vipimage-comic");
		app.swipe(600, 640, 100, 640);
		assertTrue(app.texts().contains("The file could not be read"));
		app.swipe(100, 640, 600, 640);
		assertEquals(VipImage.class, app.current().getClass());
		assertTrue(app.texts().contains("2/3"));
		assertEquals(Color.BLUE, shownColor());
	}

	/** A picture on the card is on the shelf and opens in the picture viewer, where a double tap zooms it. */
	@Test
	public void pictureOnTheShelfOpensInTheViewer() throws Exception {
		try (FileOutputStream out = new FileOutputStream(new File(StoragePaths.getRootPath(), "Sunset.png"))) {
			bitmap(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.qd.smreader.bookshelf.newbookshelf.NewBookshelf"));
		app.settle(1500);
		ImageView image = (ImageView) app.tap("Sunset").find("vip_image");
		assertEquals(VipImage.class, app.current().getClass());
		assertEquals(Color.RED, shownColor());
		// a double tap zooms it, another fits it again
		Matrix fitted = new Matrix(image.getImageMatrix());
		app.hold(360, 640, 360, 640, 0, 2);
		assertNotEquals(fitted, image.getImageMatrix());
		app.hold(360, 640, 360, 640, 0, 2);
		assertEquals(fitted, image.getImageMatrix());
	}

	/** The picture viewer that nothing in the app starts, opened by name with a picture's path. */
	@Test
	public void viewImageShowsThePicture() throws Exception {
		File file = new File(StoragePaths.getRootPath(), "cover.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap(Color.GREEN).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"com.qd.smreader.bookread.picture.ViewImage").putExtra("absolutePath", file.getAbsolutePath()));
		app.settle(1000);
		Bitmap screen = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		app.current().getWindow().getDecorView().draw(new android.graphics.Canvas(screen));
		assertEquals(Color.GREEN, screen.getPixel(360, 640));
		app.shot("viewimage");
	}

	private int shownColor() {
		Bitmap bitmap = ((BitmapDrawable) ((ImageView) app.find("vip_image")).getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private static Bitmap bitmap(int color) {
		Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		return bitmap;
	}

	private static void picture(ZipOutputStream zip, String name, int color) throws Exception {
		zip.putNextEntry(new ZipEntry(name));
		bitmap(color).compress(Bitmap.CompressFormat.PNG, 100, zip);
		zip.closeEntry();
	}
}
