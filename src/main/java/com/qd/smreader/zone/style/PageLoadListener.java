package com.qd.smreader.zone.style;

import com.qd.netprotocol.NdStyleFormData;

/**
 * Callbacks from FormPageCallback for one page load. pagination is the same object that was passed
 * to FormLoader.loadForm.
 */
public interface PageLoadListener {
	/**
	 * 数据已经被填充入容器
	 * 
	 * @param data
	 *            数据
	 * @param pagination
	 *            页码及其他附加信息
	 */
	public void onDataLoaded(NdStyleFormData data, ExtendPagination pagination);
	/**
	 * 页面已经被填充并显示至监听器，有时候数据加载完毕并非代表页面显示完毕
	 * 
	 * @param pagination
	 *            页码及其他附加信息
	 */
	public void onPageAppended(ExtendPagination pagination);
	
	/**
	 * 数据加载失败
	 * 
	 * @param pagination
	 */
	public void onLoadFailed(ExtendPagination pagination);
}
