/*
 * Creates the single DownloadState when DownloadState.getInstance first reads INSTANCE.
 */
package com.qd.smreader.zone;

final class DownloadStateHolder {
	static final DownloadState INSTANCE = new DownloadState((byte) 0);
}
