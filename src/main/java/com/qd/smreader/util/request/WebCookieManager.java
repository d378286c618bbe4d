/*
 * Routes java.net cookie handling to the WebView cookie jar. put writes every Set-Cookie and
 * Set-Cookie2 header value into android.webkit.CookieManager under the request URL. get returns a
 * single Cookie header read back from it. As a result, HTTP connections using this handler and web
 * pages see the same cookies.
 */
package com.qd.smreader.util.request;

import java.net.CookieStore;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 一个CookieManger的代理类，用于将Cookie数据保存恢复webkit的CookieManager中
 * <p>
 * Cookie在线程中保留，web页面与带cookie的网络访问可变保持cookie一致.
 *
 */
public final class WebCookieManager extends java.net.CookieManager {
	private android.webkit.CookieManager webCookieManager;

	public WebCookieManager() {
		this(null);
	}

	public WebCookieManager(java.net.CookiePolicy cookiePolicy) {
		// A null store makes the parent create its own in-memory store, but the put and get
		// overrides below never use it.
		super(null, cookiePolicy);
		webCookieManager = android.webkit.CookieManager.getInstance();
	}

	@Override
	public void put(URI uri, Map<String, List<String>> responseHeaders) {
		// Null arguments are silently ignored here, while get throws for them.
		if (uri == null || responseHeaders == null) {
			return;
		}
		String url = uri.toString();
		Set<String> keySet = responseHeaders.keySet();
		for (String key : keySet) {
			// HttpURLConnection header maps use a null key for the status line, which is skipped
			// here.
			if (key == null) {
				continue;
			}

			// Save cookies
			if (key.equalsIgnoreCase("Set-Cookie2") || key.equalsIgnoreCase("Set-Cookie")) {
				List<String> cookies = responseHeaders.get(key);
				for (String cookie : cookies) {
					webCookieManager.setCookie(url, cookie);
				}
			}
		}
	}

	/**
	 * 获取webkit的cookies
	 */
	@Override
	public Map<String, List<String>> get(URI uri, Map<String, List<String>> requestHeaders) {
		if (uri == null || requestHeaders == null) {
			throw new IllegalArgumentException("Argument is null");
		}
		String url = uri.toString();
		Map<String, List<String>> map = new HashMap<String, List<String>>();
		String cookie = webCookieManager.getCookie(url);
		// With no cookie for the URL the map is empty, never null, so no Cookie header is added.
		if (cookie != null) {
			map.put("Cookie", Arrays.asList(new String[] { cookie }));
		}
		return map;
	}

	@Override
	public CookieStore getCookieStore() {
		// Callers that ask for the store directly get this exception, since cookies live only in
		// the WebView manager.
		throw new UnsupportedOperationException();
	}

}
