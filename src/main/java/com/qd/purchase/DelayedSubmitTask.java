/*
 * Background task started by PurchaseManager.submitAsync: it waits two seconds, then submits the
 * order with the URL, book data and chapter text it was built with.
 */
package com.qd.purchase;

final class DelayedSubmitTask implements Runnable {
	private final String url;
	private final BookInfo buyInfo;
	private final String chapterContent;
	final PurchaseManager owner;

	DelayedSubmitTask(PurchaseManager purchaseManager, String url, BookInfo buyInfo, String chapterContent) {
		super();
		this.owner = purchaseManager;
		this.url = url;
		this.buyInfo = buyInfo;
		this.chapterContent = chapterContent;
	}

	@Override
	public final void run() {
		try {
			// An interrupt only prints the stack trace; the order is still submitted, just sooner.
			Thread.sleep(2000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		PurchaseManager.submitOrder(this.url, this.buyInfo, this.chapterContent);
	}

}
