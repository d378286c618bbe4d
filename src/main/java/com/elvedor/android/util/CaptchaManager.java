package com.elvedor.android.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.security.SecureRandom;

/**
 * The picture check of the password recovery: each picture shows a new random code of four
 * letters and digits.
 */
public class CaptchaManager
{
	private static final String	CHARS		= "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
	private static CaptchaManager	instance	= null;

	private final SecureRandom		random		= new SecureRandom();
	private String					code		= "";

	public static synchronized CaptchaManager getInstance()
	{
		if (instance == null)
		{
			instance = new CaptchaManager();
		}
		return instance;
	}

	public synchronized String getCode()
	{
		return code;
	}

	/** A new code and its picture, with noise lines over it. */
	public synchronized Bitmap getImage()
	{
		StringBuilder next = new StringBuilder();
		for (int i = 0; i < 4; i++)
		{
			next.append(CHARS.charAt(random.nextInt(CHARS.length())));
		}
		code = next.toString();
		int width = NetworkUtil.dipToPx(80), height = NetworkUtil.dipToPx(32);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xE0));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(height * 0.7f);
		paint.setFakeBoldText(true);
		for (int i = 0; i < code.length(); i++)
		{
			paint.setColor(Color.rgb(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
			canvas.drawText(String.valueOf(code.charAt(i)), width * (0.08f + 0.22f * i),
					height * 0.75f, paint);
		}
		paint.setStrokeWidth(1);
		for (int i = 0; i < 4; i++)
		{
			paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
			canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width),
					random.nextInt(height), paint);
		}
		return bitmap;
	}
}
