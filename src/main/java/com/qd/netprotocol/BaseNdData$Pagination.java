package com.qd.netprotocol;

import java.io.Serializable;

/**
 * 分页信息
 *
 */
public class BaseNdData$Pagination implements Serializable {
	private static final long serialVersionUID = 1L;

	public int recordNum;
	public int pageSize;
	public int pageIndex;
	public int pageNum;

	/**
	 * Copies all four fields from info. A null argument leaves this object unchanged.
	 */
	public void setPageInfo(BaseNdData$Pagination info) {
		if (info != null) {
			this.recordNum = info.recordNum;
			this.pageSize = info.pageSize;
			this.pageIndex = info.pageIndex;
			this.pageNum = info.pageNum;
		}
	}

	/**
	 * Output has the form "recordNum: 1, pageSize: 20, pageIndex: 1, pageNum: 1".
	 */
	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();
		buffer.append("recordNum: ").append(recordNum).append(", ");
		buffer.append("pageSize: ").append(pageSize).append(", ");
		buffer.append("pageIndex: ").append(pageIndex).append(", ");
		buffer.append("pageNum: ").append(pageNum);
		return buffer.toString();
	}
}
