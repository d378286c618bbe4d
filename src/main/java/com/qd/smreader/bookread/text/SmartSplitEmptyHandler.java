/*
 * Handler whose handleMessage discards every message, for callers that need a Handler but no
 * reaction.
 */
package com.qd.smreader.bookread.text;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
final class SmartSplitEmptyHandler extends Handler
{
	final SmartSplitChapter chapter;

	SmartSplitEmptyHandler (SmartSplitChapter chapter)
	{
		this.chapter = chapter;
	}

	@Override
	public final void handleMessage(Message msg)
	{
	}
}
