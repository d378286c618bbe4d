package com.elvedor.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the wallet app offered by the configuration to the file the manager installs,
 * telling the progress; stops when cancelled.
 */
class DownloadProgressTask implements Runnable
{
	final LoadingDialogManager	manager;

	DownloadProgressTask(LoadingDialogManager manager)
	{
		this.manager = manager;
	}

	@Override
	public void run()
	{
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try
		{
			connection = (HttpURLConnection) new URL(AppConfig.getInstance().getWalletAppUrl())
					.openConnection();
			long length = connection.getContentLength();
			File file = new File("/sdcard/walletapp/walletapp.apk");
			file.getParentFile().mkdirs();
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long read = 0;
			int count;
			while (!manager.cancelled && (count = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, count);
				read += count;
				if (length > 0)
				{
					manager.progress = (double) read / length;
					manager.handler.sendEmptyMessage(0);
				}
			}
			out.close();
			in.close();
			done = !manager.cancelled;
		}
		catch (Exception e)
		{
			done = false;
		}
		finally
		{
			if (out != null)
			{
				try
				{
					out.close();
				}
				catch (Exception e)
				{
				}
			}
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (Exception e)
				{
				}
			}
			if (connection != null)
			{
				connection.disconnect();
			}
		}
		if (!manager.cancelled)
		{
			manager.handler.sendEmptyMessage(done ? 1 : 2);
		}
	}
}
