/*
 * Forwards the search bar's text to SearchActivity.onInputChanged after every edit; it sets no
 * length limit and ignores the before and during callbacks. Other classes in the package build it
 * through the two-argument constructor, whose byte argument only selects that overload.
 */
package com.qd.smreader.zone;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索栏文本变化监听器。<br/>
 * 
 */
final class SearchTextWatcher implements TextWatcher {

	/**
	 * 宿主Activity。
	 */
	final SearchActivity activity;

	/**
	 * 构造搜索栏文本变化监听器。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 */
	private SearchTextWatcher(final SearchActivity searchActivity) {
		this.activity = searchActivity;
	}

	/**
	 * 供包内调用的构造方法。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 * @param unused
	 *            未使用
	 */
	SearchTextWatcher(final SearchActivity searchActivity, final byte unused) {
		this(searchActivity);
	}

	@Override
	public void afterTextChanged(final Editable s) {
		SearchActivity.onInputChanged(this.activity, s);
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}
}
