/*
 * Pagination state for one tab's list: the base page counters plus the tab index, the action that
 * loads more items, the FormView that receives appended pages and a flag, all printed by toString.
 */
package com.qd.smreader.zone.style;

import com.qd.netprotocol.BaseNdData;
import com.qd.smreader.zone.style.view.FormView;

/**
 * 分页类
 */
public final class ExtendPagination extends BaseNdData.Pagination {
	/**
	 * FormLoader uses this index, as a string, as the key for that tab's pending page request.
	 */
	public int tabIndex;
	public String listButtonAction; // 列表加载更多按钮Action
	public FormView formView;
	public boolean isSpecify = false;

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ExtendPagination [tabIndex=").append(tabIndex)
				.append(", isSpecify=").append(isSpecify)
				.append(", listButtonAction=").append(listButtonAction)
				.append(", recordNum=").append(recordNum)
				.append(", pageSize=").append(pageSize)
				.append(", pageIndex=").append(pageIndex)
				.append(", pageNum=").append(pageNum).append("]");
		return builder.toString();
	}
}
