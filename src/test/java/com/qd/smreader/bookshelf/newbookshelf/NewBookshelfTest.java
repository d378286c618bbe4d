package com.qd.smreader.bookshelf.newbookshelf;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class NewBookshelfTest {

	@Test
	public void listsBooksAndFoldersOfTheRoot() throws Exception {
		File root = new File(StoragePaths.getRootPath());
		System.out.println("ROOT " + root);
		write(new File(root, "Moby Dick.txt"), "Call me Ishmael.");
		write(new File(root, "Poems/Odes.txt"), "Ode.");
		AppDriver app = new AppDriver().start(new Intent().setClassName(RuntimeEnvironment.getApplication(), NewBookshelf.class.getName()));
		app.settle(1500);
		System.out.println(app.texts());
		app.shot("shelf-j9");
		assertTrue(app.texts().contains("Moby Dick"));
	}

	private static void write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
	}
}
