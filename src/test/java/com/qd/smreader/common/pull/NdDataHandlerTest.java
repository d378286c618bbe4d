package com.qd.smreader.common.pull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qd.netprotocol.NdStyleFormData;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.stub.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The page cache of the data path: a cached page is shown first; it is asked for again only once its
 * span (the page's nextUpdateTimeSpan, 300 s for the store pages) has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class NdDataHandlerTest {

	private final List<String> shown = new ArrayList<String>();

	private void load(String url, String cache) throws Exception {
		shown.clear();
		new NdDataHandler().fetchAsync(RequestType.ACT, url, NdStyleFormData.class, cache, new ResultListener<NdStyleFormData>() {
			@Override
			public void onPulled(int requestCode, NdStyleFormData data, RequestParams params) {
				shown.add(data.title);
			}

			@Override
			public void onError(int requestCode, int errorType, RequestParams params) {
				shown.add("error " + errorType);
			}
		}, false);
		for (int i = 0; i < 40; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(25);
		}
	}

	@Test
	public void aCachedPageIsAskedForAgainOnlyOnceItsSpanHasPassed() throws Exception {
		Stubs.startAll();
		String home = UrlBuilder.build(ApplicationInit.dataDir + "Service/Api.ashx?act=3000");
		File cache = new File(NdDataHandler.buildCacheKey(RequestType.ACT, 3000, null, null, NdStyleFormData.class));
		cache.getParentFile().mkdirs();
		// the cache holds another page, so that what comes from it is told apart from the network's
		Files.write(cache.toPath(), DownloadManager.getInstance().fetchBytes(
				UrlBuilder.build(ApplicationInit.dataDir + "Service/Api.ashx?act=3001")));

		load(home, cache.getPath());
		assertEquals("fresh: the cache alone", java.util.Arrays.asList("Categories"), shown);
		assertFalse(NdDataHandler.isFileExpiredWithin(cache.getPath(), 300 * 1000L));

		assertTrue(cache.setLastModified(System.currentTimeMillis() - 301 * 1000L));
		assertTrue(NdDataHandler.isFileExpiredWithin(cache.getPath(), 300 * 1000L));
		load(home, cache.getPath());
		assertEquals("stale: the cache, then the network", java.util.Arrays.asList("Categories", "Featured"), shown);
	}
}
