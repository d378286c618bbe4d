/*
 * Holds the single WXApiManager, built when this class is first initialised, which happens on the
 * first getInstance call.
 */
package com.qd.smreader.wxapi;

final class WXApiManagerHolder
{
	public static final WXApiManager INSTANCE = new WXApiManager((byte) 0);
}
