/*
 * Request parameters for an online search result fetch, always built with 5002 passed to
 * RequestParams and carrying an optional Bundle of extra data.
 */
package com.qd.smreader.zone;

import android.os.Bundle;

import com.qd.smreader.common.pull.RequestParams;

/**
 * 在线搜索结果请求。<br/>
 * 
 */
final class SearchResultRequest extends RequestParams {

	/**
	 * 额外的数据信息
	 */
	public Bundle bundle = null;

	/**
	 * 构造在线搜索结果请求。
	 */
	public SearchResultRequest() {
		super(5002);
	}
}
