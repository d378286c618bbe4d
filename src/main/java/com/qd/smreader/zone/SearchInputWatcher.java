/*
 * Watches the search input through WordLimitWatcher with a limit of 255 and, after each edit,
 * passes the new text to SearchActivity.onInputChanged.
 */
package com.qd.smreader.zone;

import android.text.Editable;
import android.widget.EditText;

import com.qd.smreader.common.view.WordLimitWatcher;

/**
 * 输入框文本变化监听器。<br/>
 * 
 */
final class SearchInputWatcher extends WordLimitWatcher {

	/**
	 * 宿主Activity。
	 */
	final SearchActivity activity;

	/**
	 * 构造输入框文本变化监听器。
	 * 
	 * @param searchActivity
	 *            宿主Activity
	 * @param editText
	 *            对应的EditText
	 */
	public SearchInputWatcher(final SearchActivity searchActivity, final EditText editText) {
		super(editText, 255);
		this.activity = searchActivity;
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		super.beforeTextChanged(s, start, count, after);
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		super.onTextChanged(s, start, before, count);
	}

	@Override
	public void afterTextChanged(final Editable editable) {
		// The parent's afterTextChanged runs first, so any change it makes to the text is done
		// before the activity sees it.
		super.afterTextChanged(editable);

		SearchActivity.onInputChanged(this.activity, editable);
	}
}
