package com.qd.netprotocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.download.DownloadManager;
import com.qd.netprotocol.netreader.NetReader;
import com.qd.stub.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's first page as the app gets it: zone configuration, then the page of its first tab. */
@RunWith(RobolectricTestRunner.class)
public class StoreReplyTest {

	@Test
	public void firstStorePageComesBackAndParses() throws Exception {
		Stubs.startAll();
		org.robolectric.shadows.ShadowLog.stream = System.out; System.out.println("ALLOWED "+NdDataHandler.checkRequestAllowed(RequestType.ACT));
		NdDataHandler handler = new NdDataHandler();
		NdZoneConfigData config = handler.fetch(RequestType.ACT,
				UrlBuilder.build(ApplicationInit.dataDir + "/Service/Api.ashx?act=1001"), NdZoneConfigData.class);
		assertEquals(BaseNdData.RESULT_SUCCSSED, config.resultState);
		String first = UrlBuilder.build(config.frameList.get(0).frameTabList.get(0).href);

		byte[] reply = DownloadManager.getInstance().fetchBytes(first);
		NetReader reader = new NetReader(reply);
		assertTrue("head and length agree", reader.headCheck());

		NdStyleFormData page = handler.fetch(RequestType.ACT, first, NdStyleFormData.class);
		System.out.println(page.title+" "+page.formList.size());
		for (FormEntity f : page.formList) { System.out.println(f.style+" "+f.caption+" "+f.formName+" "+f.dataItemList); }
	}
}
