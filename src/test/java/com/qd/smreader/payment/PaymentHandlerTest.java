package com.qd.smreader.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qd.smreader.AppDriver;
import com.qd.smreader.common.BaseUrlProvider;
import com.qd.smreader.common.ResultMessage;
import com.qd.smreader.home.ShuChengTest;
import com.qd.smreader.zone.account.AccountScreens;
import com.qd.smreader.zone.loder.OnlineLoader;
import com.qd.smreader.zone.novelzone.CatalogUrlBuilder;
import com.qd.smreader.zone.novelzone.ChapterCatalog;
import com.qd.smreader.zone.novelzone.ChapterInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentHandlerTest {

	/**
	 * The store's book 1003, its chapters; the second is paid: a tap shows the price dialog
	 * with the catalogue's price, the order goes to the billing stand-in, which answers unpaid: the
	 * recharge dialog offers its ways to recharge and the chapter stays locked.
	 */
	@Test
	public void paidChapterShowsItsPriceAndStaysLockedUnpaid() throws Exception {
		AppDriver app = bookPage();
		app.tap("Chapters").settle(2000).tap("Daffodils (William Wordsworth)");
		app.shot("j48-price");
		assertTrue(app.texts().toString(), app.texts().contains("Poems Old and Loved: this chapter costs 5 coins."));

		app.tap("OK").settle(2000);
		app.shot("j48-unpaid");
		assertTrue(app.texts().toString(), app.texts().contains("This chapter costs 5 coins. Your balance is 0 coins."));
		assertTrue(app.texts().contains("Pay centre"));
		ChapterInfo chapter = new ChapterCatalog().getChapterPage(BaseUrlProvider.getBaseUrl()
				+ "Service/Api.ashx?act=8002&bookid=1003&pi=1&ps=20", "1003", "1003", null)[1];
		assertNull(CatalogUrlBuilder.findLocalFile(OnlineLoader.getChapterPath(chapter)));
	}

	/**
	 * Batch: the chapter list's batch download names the chapter read last; "The rest", after a paid chapter's
	 * price dialog was cancelled: the paid chapters reach the price dialog and the recharge, unpaid.
	 */
	@Test
	public void theRestOfABookReachesThePriceOfItsPaidChapters() throws Exception {
		AppDriver app = bookPage();
		app.tap("Chapters").settle(2000).tap("Daffodils (William Wordsworth)").tap("Cancel").tap("Batch").settle(1500);
		assertTrue(app.texts().toString(), app.texts().contains("Download from Daffodils (William Wordsworth) on"));
		app.tap("The rest").settle(3000);
		assertTrue(app.texts().toString(), app.texts().contains("Poems Old and Loved: this chapter costs 5 coins."));
		app.tap("OK").settle(2000);
		assertTrue(app.texts().toString(), app.texts().contains("This chapter costs 5 coins. Your balance is 0 coins."));
	}

	/** The page of book 1003, tapped in the store's list (below the first screen), a new user logged in at the start. */
	public static AppDriver bookPage() throws Exception {
		AppDriver app = new AppDriver();
		AccountScreens.remember(AccountScreens.newUser("secret1"), "secret1");
		ShuChengTest.pastFirstRun(app.launch()).swipe(360, 1000, 360, 400);
		return app.touch("Blake, Wordsworth and Shakespeare").settle(1500);
	}

	/** The order address of a chapter, and how its answers read: unpaid, sold elsewhere, unknown. */
	@Test
	public void orderAnswersFollowTheChapter() throws Exception {
		AccountScreens.driver();
		AccountScreens.logIn(AccountScreens.newUser("secret1"), "secret1");
		ChapterCatalog catalog = new ChapterCatalog();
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
}
