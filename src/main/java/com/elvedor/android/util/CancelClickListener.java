package com.elvedor.android.util;

import android.app.Dialog;
import android.view.View;

class CancelClickListener implements View.OnClickListener
{
	final LoadingDialogManager	manager;
	private final Dialog		dialog;

	CancelClickListener(LoadingDialogManager manager, Dialog dialog)
	{
		this.manager = manager;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
