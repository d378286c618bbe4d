package com.qd.smreader.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;
import com.qd.stub.Billing;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PurchaseHintActivityTest {

	@After
	public void forgetPurchases() {
		Billing.reset();
	}

	/**
	 * The "buy now or later" screen, as the reader opens it for a paid chapter: buy now → the price
	 * → pay; only a chapter the billing stand-in was told is bought (a test's own call) goes
	 * through, and the flow ends paid.
	 */
	@Test
	public void boughtChapterEndsPaid() throws Exception {
		Billing.purchase("1003", "1003_1");
		AppDriver app = AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		ChapterCatalog catalog = new ChapterCatalog();
		ChapterInfo chapter = catalog.getChapterPage(BaseUrlProvider.getBaseUrl()
				+ "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20", "1003", "1003", null)[1];
		String path = OnlineLoader.getChapterPath(chapter);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseHintActivity.class);
		intent.putExtra("code_from", "TextViewerActivity");
		intent.putExtra("code_des", "This chapter is paid. Buy it now?");
		intent.putExtra("code_payment_entity", catalog.buildPaymentEntity(chapter, path, 0, false));
		intent.putExtra("code_destine_relative_directory", path);
		app.start(intent).tap("Buy now").tap("Pay").settle(2000);
		app.shot("j48-hint-paid");
		assertTrue(app.texts().toString(), app.texts().contains("Daffodils (William Wordsworth)"));
		app.tap("OK");
		assertTrue(app.current().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(app.current()).getResultCode());
	}
}
