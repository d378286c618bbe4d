package com.elvedor.android.net.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elvedor.android.protocol.base.ProtocolConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sends HTTP requests on a worker thread; the answer goes to the callback on the main thread.
 * Each request gets a unique id, returned at once.
 */
public class NetworkSender
{
	private static NetworkSender	instance	= null;

	private final AtomicInteger		nextId		= new AtomicInteger(1);
	private final Handler			mainHandler	= new Handler(Looper.getMainLooper());

	public static synchronized NetworkSender getInstance()
	{
		if (instance == null)
		{
			instance = new NetworkSender();
		}
		return instance;
	}

	/** GET */
	public int send(String url, ResponseCallback callback, Map<String, String> headers,
			ProtocolConfig config, Context context)
	{
		return send(url, null, callback, headers, config, context);
	}

	/** POST of data, or GET when data is null */
	public int send(final String url, final byte[] data, final ResponseCallback callback,
			final Map<String, String> headers, final ProtocolConfig config, Context context)
	{
		final int uniqueId = nextId.getAndIncrement();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final byte[] answer = fetch(url, data, headers, config);
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						callback.onResponse(uniqueId, answer);
					}
				});
			}
		}, "i91pay-net").start();
		return uniqueId;
	}

	static byte[] fetch(String url, byte[] data, Map<String, String> headers, ProtocolConfig config)
	{
		HttpURLConnection connection = null;
		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(config != null ? config.connectTimeout : 15000);
			connection.setReadTimeout(config != null ? config.readTimeout : 30000);
			if (headers != null)
			{
				for (Map.Entry<String, String> header : headers.entrySet())
				{
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			if (data != null)
			{
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
				OutputStream out = connection.getOutputStream();
				out.write(data);
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
			{
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0)
			{
				answer.write(buffer, 0, count);
			}
			in.close();
			return answer.toByteArray();
		}
		catch (Exception e)
		{
			return null;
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
