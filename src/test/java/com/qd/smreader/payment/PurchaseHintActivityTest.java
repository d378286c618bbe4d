package com.qd.smreader.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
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

	private AppDriver app;
	private ChapterCatalog catalog;

	@After
	public void forgetPurchases() {
		Billing.reset();
	}

	/**
	 * J48: a paid chapter of the stub's catalogue, as the reader hands it on: "buy now or later" → the
	 * price dialog → the order goes to the billing stand-in, which answers unpaid: the recharge
	 * dialog shows its ways to recharge and the chapter stays locked.
	 */
	@Test
	public void paidChapterShowsItsPriceAndStaysLockedUnpaid() throws Exception {
		ChapterInfo chapter = openHint(1);
		app.tap("Buy now");
		assertTrue(app.texts().toString(), app.texts().toString().contains("costs 5 coins"));
		app.tap("Pay");
		app.settle(2000);
		app.shot("j48-unpaid");
		assertTrue(app.texts().toString(), app.texts().contains("This chapter costs 5 coins. Your balance is 0 coins."));
		assertTrue(app.texts().contains("Pay centre"));
		assertFalse(shadowOf(app.current()).getResultCode() == Activity.RESULT_OK);
		assertNull(CatalogUrlBuilder.findLocalFile(OnlineLoader.getChapterPath(chapter)));
	}

	/** Only a chapter the billing stand-in was told is bought goes through: the flow ends paid. */
	@Test
	public void boughtChapterEndsPaid() throws Exception {
		Billing.purchase("1003", "1003_1");
		openHint(1);
		app.tap("Buy now");
		app.tap("Pay");
		app.settle(2000);
		assertTrue(app.texts().toString(), app.texts().contains("Daffodils (William Wordsworth)"));
		app.tap("OK");
		assertTrue(app.current().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(app.current()).getResultCode());
	}

	/** The order address of a chapter, and how its answers read: unpaid, sold elsewhere, unknown. */
	@Test
	public void orderAnswersFollowTheChapter() throws Exception {
		login();
		catalog = new ChapterCatalog();
		ChapterInfo[] chapters = catalog.getChapterPage(BaseUrlProvider.getBaseUrl()
				+ "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20", "1003", "1003", null);
		String url = BaseUrlProvider.buildPaymentUrl(catalog.buildPaymentEntity(chapters[1], "", 0, false));
		assertEquals(BaseUrlProvider.getBaseUrl() + "pay/order?key=1003_1", url);

		ResultMessage unpaid = PaidChapterRepo.requestPayment(url, true, false);
		assertEquals(-12, unpaid.getCode());
		assertEquals("10", unpaid.getErrorCode());
		assertEquals(3, unpaid.getPayItems().size());
		assertEquals("-1", unpaid.getPayItems().get(0).getPayUrl());

		ResultMessage elsewhere = PaidChapterRepo.requestPayment(url.replace("1003_1", "1003_2"), true, false);
		assertEquals(10, elsewhere.getCode());
		assertTrue(PaymentHandler.parseBuyInfo(elsewhere.getDefaultUrl()).cover.endsWith("/wap/order?key=1003_2"));

		ResultMessage unknown = PaidChapterRepo.requestPayment(url.replace("1003_1", "1003_9"), true, false);
		assertEquals(-12, unknown.getCode());
		assertEquals("1", unknown.getErrorCode());
	}

	/** Opens "buy now or later" for a chapter of book 1003 as the reader does, the user logged in. */
	private ChapterInfo openHint(int index) throws Exception {
		app = login();
		catalog = new ChapterCatalog();
		ChapterInfo[] chapters = catalog.getChapterPage(BaseUrlProvider.getBaseUrl()
				+ "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20", "1003", "1003", null);
		String path = OnlineLoader.getChapterPath(chapters[index]);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PurchaseHintActivity.class);
		intent.putExtra("code_from", "TextViewerActivity");
		intent.putExtra("code_des", "This chapter is paid. Buy it now?");
		intent.putExtra("code_payment_entity", catalog.buildPaymentEntity(chapters[index], path, 0, false));
		intent.putExtra("code_destine_relative_directory", path);
		app.start(intent);
		return chapters[index];
	}

	/** A new user, logged in as the login screen does it. */
	private static AppDriver login() throws Exception {
		AppDriver app = AccountScreens.driver();
		String name = AccountScreens.newUser("secret1");
		AccountScreens.logIn(name, "secret1");
		return app;
	}
}
