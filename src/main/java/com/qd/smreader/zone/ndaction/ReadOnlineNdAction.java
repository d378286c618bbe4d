/*
 * Opens a book for online reading. After the parent's viewer step it either starts
 * TextViewerActivity directly with the action params and the NDL flag, or goes through a
 * ChapterOpener. The shared static ChapterOpener.skipWaiting flag decides which path is taken.
 */
package com.qd.smreader.zone.ndaction;

import android.content.Intent;
import android.os.Bundle;

import com.qd.smreader.bookread.text.TextViewerActivity;

/**
 * 在线阅读的动作类
 */
public class ReadOnlineNdAction extends ReadMetaNdAction
{
	@Override
	protected final void openTextViewer(final ActionParams actionParams, final ActionMessageHandler actionMessageHandler, final boolean createNdl)
	{
		super.openTextViewer(actionParams, actionMessageHandler, createNdl);
		if (ChapterOpener.skipWaiting)
		{
			final Intent intent = new Intent(getActivity(), TextViewerActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putSerializable("key_entity", actionParams);
			bundle.putBoolean("key_create_ndl", createNdl);
			intent.putExtras(bundle);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getActivity().startActivity(intent);
		}
		else
		{
			ChapterOpener opener = new ChapterOpener(this.getActivity(), actionParams, createNdl);
			// The chapter is opened only when openBook reports success; otherwise nothing more
			// happens.
			if (opener.openBook())
			{
				opener.openChapter(false);
			}
		}
	}

	@Override
	public final String getActionName()
	{
		return "readonline";
	}
}
