/*
 * Lists the share destinations; toString returns each constant's name unchanged.
 */
package com.qd.smreader.share;

/**
 * 分享目标
 * 
 */
public enum ShareTarget {
	SMS,
	SINA,
	QZONE,
	QQ,
	WEIXIN,
	WEIXIN_CIRCLE,
	BBS;

	@Override
	public final String toString() {
		return super.toString();
	}
}
