/*
 * Hashes a string, a byte array or a stream and returns the digest as hex text. hash, hashString
 * and hashBytes each wrap their input in a ByteArrayInputStream and pass it to hashStream.
 * hashStream reads the data in 8192-byte chunks into the single MessageDigest held by the helper,
 * then hex-encodes the result. Because digest() resets that instance, calls made one after another
 * on the same helper are independent, but they share state if made at the same time.
 */
package com.elvedor.android.crypto;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 生成签名<br>
 */
public class DigestHelper {
	private char[] hexChars = {};
	/**
	 * This stays null if the constructor's lookup throws, and hashStream checks for that.
	 */
	private MessageDigest digest = null;
	private int bufferSize = 8192;

	public DigestHelper() {
		try {
			digest = MessageDigest.getInstance("");
		} catch (NoSuchAlgorithmException nsae) {
			Log.e("", nsae.getMessage());
		}
	}

	/**
	 * 转换成16进制格式
	 */
	private String toHex(byte[] raw) {
		final StringBuilder hex = new StringBuilder(2 * raw.length);
		for (int i = 0; i < raw.length; i++) {
			// Each byte yields two characters taken from its high and low nibbles: 0xAB gives
			// indices 10 and 11 into hexChars.
			hex.append(this.hexChars[(raw[i] & 0xF0) >>> 4]).append(this.hexChars[raw[i] & 0x0F]);
		}
		return hex.toString();
	}

	/**
	 * 把要加密的信息转化为加密后的信息
	 */
	public String hashStream(InputStream data) {
		String strRet = null;
		if (digest != null) {
			byte[] buffer = new byte[bufferSize];
			BufferedInputStream in = null;
			try {
				in = new BufferedInputStream(data);

				int bytesRead;
				// read returns -1 at end of stream, which ends the loop.
				while ((bytesRead = in.read(buffer)) > 0) {
					digest.update(buffer, 0, bytesRead);
				}
				strRet = toHex(digest.digest());
			} catch (Exception e) {
				Log.e("getStreamHash", e.getMessage());
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (Exception e2) {
					Log.v("getStreamHash", e2.getMessage());
				}
			}
			return strRet;
		}

		// This is reached only when the digest could not be created.
		return "";
	}

	public String hashBytes(byte[] bytes) {

		InputStream is = null;
		String result = null;
		try {
			is = new ByteArrayInputStream(bytes);
			result = hashStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	public String hashString(String str) {

		InputStream stream = null;
		String result = null;
		try {
			// getBytes uses the platform default charset, so non-ASCII text can hash differently
			// under different charsets. A null argument throws inside the try block, and the
			// method returns null.
			stream = new ByteArrayInputStream(str.getBytes());
			result = hashStream(stream);
			stream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	public String hash(String str) {
		// This is the entry point used by AccountActivity.buildSignedUrl.
		return this.hashString(str);
	}
}
