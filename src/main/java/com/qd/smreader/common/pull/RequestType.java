package com.qd.smreader.common.pull;

/**
 * 这个类是请求类型
 */
public enum RequestType {
	QT, // 本地缓存过期时间为600000ms
	ACT, // 本地缓存过期时间由后台控制
	/**
	 * DOM bytes are never decoded from cache, so DOM data always comes from the network.
	 */
	DOM;
}
