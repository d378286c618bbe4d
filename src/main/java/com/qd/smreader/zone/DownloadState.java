/*
 * Holds one process-wide set of download and page-transition flags, together with the current
 * download data. getInstance returns the single object that the package's holder class builds.
 * Callers read and write the fields through plain getters and setters, with no locking, so every
 * caller sees whatever value was set last.
 */
package com.qd.smreader.zone;

import com.qd.smreader.download.DownloadData;

public final class DownloadState {

	/**
	 * 获取DownloadState单例实例。
	 * 
	 * @return DownloadState实例
	 */
	public static DownloadState getInstance() {
		// The holder class is initialized, and so the instance is created, only when this line
		// first reads INSTANCE.
		return DownloadStateHolder.INSTANCE;
	}

	/**
	 * 是否正在下载
	 */
	private boolean downloading = false;

	/**
	 * 是否取消
	 */
	private boolean cancelled = false;

	/**
	 * 下载数据
	 */
	private DownloadData downloadData;

	/**
	 * 是否就绪
	 */
	private boolean ready = true;

	/**
	 * 初始化
	 */
	private DownloadState() {
		this.ready = true;
		this.downloading = false;
		this.cancelled = false;
		this.paused = false;
		this.finished = false;
	}

	/**
	 * 供包内调用的构造方法。
	 * 
	 * @param unused
	 *            未使用
	 */
	DownloadState(final byte unused) {
		// Lets the holder in this package build the single instance while the no-argument
		// constructor stays private.
		this();
	}

	public boolean isDownloading() {
		return this.downloading;
	}

	public void setDownloading(final boolean downloading) {
		this.downloading = downloading;
	}

	public DownloadData getDownloadData() {
		return this.downloadData;
	}

	public void setDownloadData(final DownloadData downloadData) {
		this.downloadData = downloadData;
	}

	public void setCancelled(final boolean cancelled) {
		this.cancelled = cancelled;
	}

	public boolean isReady() {
		return this.ready;
	}

	private boolean paused;

	/**
	 * 是否为返回进入（决定书城页面的切换动画方向）
	 */
	private boolean returning;

	public boolean isReturning() {
		return this.returning;
	}

	public void setReturning(final boolean returning) {
		this.returning = returning;
	}

	private boolean finished;

	public void reset() {
		// Only ready is restored here; downloading, cancelled, returning and the download data
		// keep their current values.
		this.ready = true;
	}

}
