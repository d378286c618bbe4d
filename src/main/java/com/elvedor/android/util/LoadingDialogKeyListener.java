package com.elvedor.android.util;

import android.content.DialogInterface;
import android.view.KeyEvent;

class LoadingDialogKeyListener implements DialogInterface.OnKeyListener
{
	final LoadingDialogManager	manager;

	LoadingDialogKeyListener(LoadingDialogManager manager)
	{
		this.manager = manager;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
	{
		// Back closes the offer like its cancel button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
		{
			dialog.dismiss();
			return true;
		}
		return false;
	}
}
