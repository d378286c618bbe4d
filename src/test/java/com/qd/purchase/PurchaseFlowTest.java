package com.qd.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import com.qd.smreader.AppDriver;
import com.qd.smreader.R;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.payment.PaymentHandlerTest;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

	/**
	 * A chapter the stub's third-party store sells: the order leads to its WAP order, which asks
	 * for the one-key SMS login; the user picks the network and the login text message goes out to
	 * the number the store named. Through the operator's gateway the store sees the login, and the
	 * order goes on to its price, whose payment it answers unpaid: the chapter stays locked. Its recharge
	 * page's text message reports its result.
	 */
	@Test
	public void thirdPartyOrderAsksForTheSmsLoginThenGoesOnUnpaid() throws Exception {
		AppDriver app = PaymentHandlerTest.bookPage();
		app.tap("Chapters").settle(2000).tap("Sonnet 18 (William Shakespeare)").tap("OK").settle(2000);
		app.shot("j51-onekey");
		assertTrue(app.texts().toString(), app.texts().contains("Log in by text message"));

		app.tap("China Mobile");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658000", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("DL"));
		app.settle(3000);
		assertTrue(app.texts().toString(), app.texts().contains("This chapter costs 5."));
		app.tap("Confirm payment").settle(2000);
		assertTrue(app.texts().contains("This chapter costs 5 coins. The balance of 13800000000 is 0 coins: please recharge."));
		// the store's recharge page: its recharge by text message fails in flight mode, which the app shows, and goes out after
		app.tap("Recharge").network(false).link("10 coins by text message");
		assertTrue(ShadowToast.showedToast(app.current().getString(R.string.sms_sendfail)));
		app.network(true).link("10 coins by text message");
		assertEquals("CZ10", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		ChapterInfo chapter = new ChapterCatalog().getChapterPage(BaseUrlProvider.getBaseUrl()
				+ "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20", "1003", "1003", null)[2];
		assertNull(CatalogUrlBuilder.findLocalFile(OnlineLoader.getChapterPath(chapter)));
	}
}
