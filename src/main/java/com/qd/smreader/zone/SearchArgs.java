package com.qd.smreader.zone;

/**
 * 在线搜索列表请求参数。<br/>
 * 
 */
final class SearchArgs {

	/**
	 * 宿主Activity。
	 */
	final SearchActivity activity;

	/**
	 * 搜索关键词。
	 */
	public String keyword = "";

	/**
	 * 构造在线搜索列表请求参数。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 * @param kwd
	 *            搜索关键词
	 */
	public SearchArgs(final SearchActivity searchActivity, final String kwd) {
		this.activity = searchActivity;
		// This replaces the empty default, so keyword is null whenever the caller passes null.
		this.keyword = kwd;
	}
}
