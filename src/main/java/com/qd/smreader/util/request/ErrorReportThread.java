/*
 * Runs one error report off the caller's thread. The constructor only stores the seven strings, so
 * nothing is sent until start. Then run builds the strings into a POST body, attaches the client
 * parameters and posts it to the zone config's error address.
 */
package com.qd.smreader.util.request;

import com.qd.smreader.http.ClientInfo;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadManager;
import com.qd.smreader.download.HttpMethod;
import com.qd.smreader.download.UrlDataFetcher;
import com.qd.smreader.zone.style.StyleFormManager;

/**
 * One-shot thread that posts the fields as a form, with the client info, to the error address of
 * the zone config.
 */
final class ErrorReportThread extends Thread {
	private final String star;
	private final String app;
	private final String netway;
	private final String channel;
	private final String imei;
	private final String identity;
	private final String es;

	ErrorReportThread(String star, String app, String netway, String channel, String imei, String identity, String es) {
		super();
		this.star = star;
		this.app = app;
		this.netway = netway;
		this.channel = channel;
		this.imei = imei;
		this.identity = identity;
		this.es = es;
	}

	/**
	 * 请求
	 */
	@Override
	public final void run() {
		// The cast assumes DownloadManager returns a UrlDataFetcher for POST; any other type would
		// throw ClassCastException here.
		UrlDataFetcher fetcher = (UrlDataFetcher) DownloadManager.create(HttpMethod.post);
		// Fields go to buildPostData in constructor order, so the argument order of both must stay
		// aligned.
		fetcher.setBody(UrlBuilder.buildPostData(star, app, netway, channel, imei, identity, es));
		fetcher.setParams(ClientInfo.getParams());
		fetcher.fetchBytesWithProgress(UrlBuilder.buildUrl(StyleFormManager.getZoneConfig().clientErrorUrl), null);
	}

}
