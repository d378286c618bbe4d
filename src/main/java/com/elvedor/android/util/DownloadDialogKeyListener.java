package com.elvedor.android.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DownloadDialogKeyListener implements DialogInterface.OnKeyListener
{
	final LoadingDialogManager	manager;

	DownloadDialogKeyListener(LoadingDialogManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Back stops the download and closes the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			manager.cancelled = true;
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
