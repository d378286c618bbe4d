/*
 * Receives the result of a filter-list fetch and updates the filter screen. The success and error
 * paths both first note whether the dispatcher view, which shows the loading and no-data states,
 * was visible. Both then call onLoadFinished and report any failure through onLoadFailed with that
 * flag. A successful, non-empty result is stored on the activity and shown, and getLoadType picks
 * between the first-load path (0) and the pull-to-refresh path (1).
 */
package com.qd.smreader.zone;

import android.text.TextUtils;
import android.view.View;

import com.qd.netprotocol.BaseNdData;
import com.qd.netprotocol.NdSearchFilterData;
import com.qd.smreader.common.pull.PullCallback;
import com.qd.smreader.common.pull.RequestParams;

/**
 * 搜索条件数据回调。<br/>
 * 
 */
final class SearchFilterDataCallback extends PullCallback {

	/**
	 * 宿主Activity。
	 */
	final SearchFilterActivity activity;

	/**
	 * 构造条件数据回调。
	 * 
	 * @param searchFilterActivity
	 *            宿主Activity
	 * @param category
	 *            拉取事件号
	 */
	public SearchFilterDataCallback(final SearchFilterActivity searchFilterActivity, final int category) {
		super(category);
		this.activity = searchFilterActivity;
	}

	@Override
	public void onPulled(final int category, final Object result, final RequestParams params) {
		// A null result passes this cast and is then treated as a failure inside applyFilterData.
		applyFilterData((NdSearchFilterData) result);
	}

	@Override
	public void onError(final int category, final int error, final RequestParams params) {
		// hasContent stays false when the activity has no dispatcher view.
		boolean hasContent = false;
		if (this.activity.dispatcher != null) {
			hasContent = this.activity.dispatcher.getVisibility() == View.VISIBLE;
		}
		this.activity.onLoadFinished();
		this.activity.onLoadFailed(hasContent);
	}

	/**
	 * 应用搜索条件数据。
	 * 
	 * @param result
	 *            从接口获取到的数据
	 */
	public void applyFilterData(final NdSearchFilterData result) {
		boolean hasContent = false;
		if (this.activity.dispatcher != null) {
			hasContent = this.activity.dispatcher.getVisibility() == View.VISIBLE;
		}
		// 隐藏加载框
		this.activity.onLoadFinished();

		// A null result, or any state other than RESULT_SUCCSSED, counts as a failure and leaves
		// the current filters and filterData untouched.
		if (result == null || result.resultState != BaseNdData.RESULT_SUCCSSED) {
			// 加载异常
			this.activity.onLoadFailed(hasContent);
			return;
		}

		// A successful result with a null or empty filter list shows the no-data view and keeps
		// the previous filterData and filters.
		if (result.searchFilters == null || result.searchFilters.isEmpty()) {
			// 没有数据
			if (this.activity.dispatcher != null) {
				this.activity.dispatcher.showNoneView();
				this.activity.dispatcher.setVisibility(View.VISIBLE);
			}
			return;
		}
		// filterData is stored before the views are checked, so it is updated even when the
		// adapter or list is not ready.
		this.activity.filterData = result;
		if (this.activity.listLayout != null) {
			this.activity.listLayout.setVisibility(View.VISIBLE);
		}

		// 应用条件数据
		switch (getLoadType()) {
		// Load type 0 is the first load: the new list is taken as it is and the adapter is
		// attached.
		case 0: {
			// 首次加载，直接更新即可
			this.activity.filters = result.searchFilters;
			// If the adapter, the list or the tip view is missing, the new filters are kept but
			// nothing is redrawn and the refresh indicator is not completed.
			if (this.activity.adapter == null || this.activity.listLayout == null || this.activity.footerView == null) {
				return;
			}
			// 文案
			this.activity.footerView.setText(result.toolTip);
			// The tip view is a header only while toolTip is non-empty.
			// Removing first (a no-op when absent) keeps the tip from being added twice.
			this.activity.listLayout.getListView().removeHeaderView(this.activity.footerView);
			if (!TextUtils.isEmpty(result.toolTip)) {
				this.activity.listLayout.getListView().addHeaderView(this.activity.footerView);
			}
			this.activity.adapter.setFilters(this.activity.filters);
			this.activity.listLayout.setAdapter(this.activity.adapter);
			this.activity.listLayout.onRefreshComplete();
			break;
		}
		// Load type 1 follows a pull-to-refresh: the old list is cleared before the new one
		// replaces it.
		case 1: {
			// 下拉刷新
			if (this.activity.filters != null) {
				this.activity.filters.clear();
				this.activity.filters = null;
			}
			this.activity.filters = result.searchFilters;
			if (this.activity.adapter == null || this.activity.listLayout == null || this.activity.footerView == null) {
				return;
			}
			// 文案
			this.activity.footerView.setText(result.toolTip);
			// Removing first (a no-op when absent) keeps the tip from being added twice.
			this.activity.listLayout.getListView().removeHeaderView(this.activity.footerView);
			if (!TextUtils.isEmpty(result.toolTip)) {
				this.activity.listLayout.getListView().addHeaderView(this.activity.footerView);
			}
			this.activity.adapter.setFilters(this.activity.filters);
			// If the list already has an adapter, a change notification is enough; otherwise the
			// adapter is attached as on the first load.
			if (this.activity.listLayout.getListView().getAdapter() != null) {
				this.activity.adapter.notifyDataSetChanged();
			} else {
				this.activity.listLayout.setAdapter(this.activity.adapter);
			}
			this.activity.listLayout.onRefreshComplete();
			break;
		}
		// Any other load type updates only filterData and the list visibility, and leaves filters
		// and the adapter as they were.
		default:
			break;
		}
	}
}
