package com.qd.netprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.netprotocol.netreader.NetReader;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.download.DownloadManager;
import com.qd.stub.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The store's first page as the app gets it through its NdDataHandler: the zone configuration (act
 * 1001), then the page of its first tab. The last field of each record read back as the stub wrote
 * it shows that the stub's writer and the app's NetReader agree on every field before it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreReplyTest {

	@Test
	public void firstStorePageComesBackAndParses() throws Exception {
		Stubs.startAll();
		NdDataHandler handler = new NdDataHandler();
		NdZoneConfigData config = handler.fetch(RequestType.ACT,
				UrlBuilder.build(ApplicationInit.dataDir + "/Service/Api.ashx?act=1001"), NdZoneConfigData.class);
		assertEquals(BaseNdData.RESULT_SUCCSSED, config.resultState);
		assertEquals(500, config.userMessageContentMaxLength);
		List<String> tabs = new ArrayList<String>();
		for (AbstractNdFrameData.FrameTabEntity tab : config.frameList.get(0).frameTabList) {
			tabs.add(tab.title);
		}
		assertEquals(Arrays.asList("Home", "Genre", "Top"), tabs);

		String first = UrlBuilder.build(config.frameList.get(0).frameTabList.get(0).href);
		assertTrue("head length = reply length", new NetReader(DownloadManager.getInstance().fetchBytes(first)).headCheck());
		NdStyleFormData page = handler.fetch(RequestType.ACT, first, NdStyleFormData.class);
		assertEquals(BaseNdData.RESULT_SUCCSSED, page.resultState);
		assertEquals(300, page.nextUpdateTimeSpan);
		FormEntity books = page.formList.get(page.formList.size() - 1);
		assertEquals(NdDataConst.FormStyle.WIN_MIX, books.style);
		assertEquals("all", books.formName);
		FormEntity.StyleForm4 last = (FormEntity.StyleForm4) books.dataItemList.get(2);
		assertEquals("Poems Old and Loved", last.title);
		assertEquals("5 coins/chapter", last.bottomRightText);
	}
}
