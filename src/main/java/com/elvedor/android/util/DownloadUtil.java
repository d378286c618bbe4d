package com.elvedor.android.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil
{
	/** Saves the file at url to path; false when it could not be fetched or written. */
	public static boolean downloadFile(String url, String path)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return false;
			}
			File file = new File(path);
			if (file.getParentFile() != null)
			{
				file.getParentFile().mkdirs();
			}
			InputStream in = connection.getInputStream();
			try
			{
				OutputStream out = new FileOutputStream(file);
				try
				{
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) > 0)
					{
						out.write(buffer, 0, count);
					}
				}
				finally
				{
					out.close();
				}
			}
			finally
			{
				in.close();
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
		finally
		{
			if (connection != null)
			{
				connection.disconnect();
			}
		}
	}
}
