package com.qd.smreader.util.request;

import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.download.ProgressCallback;
import com.qd.smreader.download.UrlDataFetcher;
import com.qd.smreader.zone.style.StyleFormManager;

/**
 * One-shot thread that posts the fields as a form, with the client info, to the error address of
 * the zone config.
 */
final class SaleRequestThread extends Thread {
	private final String urlBase;
	private final String key1;
	private final String key2;
	private final String key3;
	private final String key4;
	private final String key5;
	private final String key6;

	SaleRequestThread(String urlBase, String key1, String key2, String key3, String key4, String key5, String key6) {
		super();
		this.urlBase = urlBase;
		this.key1 = key1;
		this.key2 = key2;
		this.key3 = key3;
		this.key4 = key4;
		this.key5 = key5;
		this.key6 = key6;
	}

	/**
	 * 请求
	 */
	@Override
	public final void run() {
		// The cast assumes that a post fetcher from DownloadManager is a UrlDataFetcher.
		UrlDataFetcher fetcher = (UrlDataFetcher) DownloadManager.create(HttpMethod.post);
		// Fields are passed to buildPostData in constructor order.
		fetcher.setBody(UrlBuilder.buildPostData(urlBase, key1, key2, key3, key4, key5, key6));
		fetcher.setParams(ClientInfo.getParams());
		fetcher.fetchBytesWithProgress(UrlBuilder.buildUrl(StyleFormManager.getZoneConfig().clientErrorUrl), (ProgressCallback) null);
	}

}
