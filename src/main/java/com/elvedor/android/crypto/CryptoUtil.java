package com.elvedor.android.crypto;

/**
 * Hex text to bytes and back.
 */
public class CryptoUtil
{
	private static final char[]	HEX	= "0123456789abcdef".toCharArray();

	/** hex text (upper or lower case) to bytes; a null or odd-length text is refused */
	public static byte[] decode(String hex)
	{
		if (hex == null || hex.length() % 2 != 0)
		{
			throw new IllegalArgumentException("not a hex text");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
		{
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0)
			{
				throw new IllegalArgumentException("not a hex text");
			}
			bytes[i] = (byte) ((high << 4) | low);
		}
		return bytes;
	}

	public static String encode(byte[] bytes)
	{
		StringBuilder hex = new StringBuilder(bytes.length * 2);
		for (byte b : bytes)
		{
			hex.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
		}
		return hex.toString();
	}

	public static byte[] toBytes(String hex)
	{
		return decode(hex);
	}

	public static String toHexString(byte[] bytes)
	{
		return encode(bytes);
	}
}
