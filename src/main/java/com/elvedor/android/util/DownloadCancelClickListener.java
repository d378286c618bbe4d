package com.elvedor.android.util;

import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener
{
	final LoadingDialogManager	manager;

	DownloadCancelClickListener(LoadingDialogManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void onClick(View v)
	{
		manager.cancelled = true;
		manager.dialog.dismiss();
	}
}
