package com.qd.smreader.zone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qd.smreader.AppDriver;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;
import com.qd.smreader.bookread.ndb.view.AdFileFilter;
import com.qd.smreader.bookread.ndb.view.AdView;
import com.qd.smreader.bookshelf.ShelfFileFilter;
import com.qd.smreaderlib.util.VersionInfo;
import com.qd.smreaderlib.util.storage.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/**
 * The background ad-pack update, which runs when the user comes into the app: a signed version
 * check, then the newer pack downloaded and unpacked into the ad folder.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {

	@Test
	public void updateFetchesAndUnpacksTheNewerPack() throws Exception {
		Context context = ApplicationInit.appContext;
		// the state after a first run of this version, when the update runs
		VersionInfo.saveVersion(context, context.getString(R.string.version));
		new AppDriver().launch();
		for (int i = 0; i < 60 && "0".equals(context.getSharedPreferences("magazine_ad", 0).getString("ad_version", "0")); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}

		File[] pictures = new File(StoragePaths.resolve(AdView.adDir, 0).getPath()).listFiles(new AdFileFilter());
		assertTrue("ad pictures unpacked", pictures != null && pictures.length == 3);
		assertEquals("2", context.getSharedPreferences("magazine_ad", 0).getString("ad_version", "0"));
		// the pack is the app's own: its folder is not among the user's books on the shelf
		File folder = pictures[0];
		while (!folder.getParent().equals(StoragePaths.getRootPath())) {
			folder = folder.getParentFile();
		}
		assertFalse(folder.getName(), new ShelfFileFilter(context).accept(folder));
	}
}
