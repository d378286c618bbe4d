package com.qd.smreader.bookread.text;

import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;

import java.util.ArrayList;

final class RecommendLoadCallback implements RecommendCallback {
	final RecommendSignPage page;

	RecommendLoadCallback(RecommendSignPage page) {
		this.page = page;
	}

	/**
	 * The replace button stays disabled until onSuccess or onFailure, so it cannot start an
	 * overlapping load.
	 */
	@Override
	public final synchronized void onStart() {
		// 显示等待框
		page.showWaiting();
		if (page.replaceButton != null) {
			page.replaceButton.setEnabled(false);
		}
	}

	@Override
	public final synchronized void onSuccess(final RecommendResult result) {
		page.hideWaiting();
		if (page.replaceButton != null) {
			page.replaceButton.setEnabled(true);
		}
		if (result != null && !TextUtils.isEmpty(result.getCode())
				&& "0".equals(result.getCode().toString())) {
			// Only code "0" with at least one book counts as success. An empty list keeps the books
			// shown and says there are none, or shows the error view, which says so.
			if (result.getBooks() == null || result.getBooks().isEmpty()) {
				if (page.books != null && !page.books.isEmpty()) {
					ToastUtil.show(R.string.shakeshare_none_random);
				} else {
					page.showLoadError();
				}
			} else {
				page.pageIndex += 1;
				page.books = result.getBooks();
				// 显示结果
				page.renderBooks();
			}
		} else {
			page.showLoadError();
		}
	}

	@Override
	public final synchronized void onFailure() {
		page.hideWaiting();
		if (page.replaceButton != null) {
			page.replaceButton.setEnabled(true);
		}
		page.showLoadError();
	}
}
