/*
 * Caller tag that is returned in callbacks; its public fields also enter the cache key.
 */
package com.qd.smreader.common.pull;

/**
 * 网络请求时传递的回调对象参数
 */
public class RequestParams {
	public boolean isOverdue = false;
	public int flag;

	public RequestParams(int flag) {
		super();
		this.flag = flag;
	}
}
