package com.qd.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.payment.PurchaseHintActivity;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class PurchaseFlowTest {

	/**
	 * J51: a chapter the stub's third-party store sells: the order leads to its WAP order, which asks
	 * for the one-key SMS login; the user picks the network and the login text message goes out to
	 * the number the store named. The store never sees a login: the chapter stays locked.
	 */
	@Test
	public void thirdPartyOrderAsksForTheSmsLogin() throws Exception {
		AppDriver app = AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		ChapterCatalog catalog = new ChapterCatalog();
		ChapterInfo chapter = catalog.getChapterPage(BaseUrlProvider.getBaseUrl()
				+ "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20", "1003", "1003", null)[2];
		String path = OnlineLoader.getChapterPath(chapter);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseHintActivity.class);
		intent.putExtra("code_from", "TextViewerActivity");
		intent.putExtra("code_des", "This chapter is paid. Buy it now?");
		intent.putExtra("code_payment_entity", catalog.buildPaymentEntity(chapter, path, 0, false));
		intent.putExtra("code_destine_relative_directory", path);
		app.start(intent);
		app.tap("Buy now");
		app.tap("Pay");
		app.settle(2000);
		app.shot("j51-onekey");
		assertTrue(app.texts().toString(), app.texts().contains("China Mobile"));

		app.tap("China Mobile");
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("10658000", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().startsWith("DL"));
		assertNull(CatalogUrlBuilder.findLocalFile(path));
	}
}
