package com.elvedor.android.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the download progress: 0 progress, 1 done (install), 2 failed.
 */
class DownloadProgressHandler extends Handler
{
	final LoadingDialogManager	manager;

	DownloadProgressHandler(LoadingDialogManager manager)
	{
		super(Looper.getMainLooper());
		this.manager = manager;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 0:
				int percent = (int) (manager.progress * 100);
				manager.progressBar.setProgress(percent);
				manager.progressText.setText(percent + "%");
				break;
			case 1:
				manager.dialog.dismiss();
				manager.installApkIfExists();
				break;
			case 2:
				manager.dialog.dismiss();
				ToastUtil.show(ResourceUtil.getResourceId(ContextUtil.getContext(), "string",
						"i91pay_connect_to_server_failed"));
				break;
		}
	}
}
