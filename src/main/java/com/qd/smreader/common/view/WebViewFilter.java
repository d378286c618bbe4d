/*
 * Predicate deciding whether a given WebGroup.InnerWebView is accepted.
 */
package com.qd.smreader.common.view;

public abstract interface WebViewFilter {
	public abstract boolean accept(WebGroup.InnerWebView paramInnerWebView);
}
