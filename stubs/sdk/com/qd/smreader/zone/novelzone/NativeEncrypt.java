// Stand-in for the native library "encrypt" (libencrypt.so) behind QdEncrypt: a plain pass-through.
package com.qd.smreader.zone.novelzone;

import java.util.Arrays;

/**
 * The three calls of the native library. The bytes go through unchanged, so both ends of the chat
 * socket (app and stub server) read what the other wrote.
 */
public final class NativeEncrypt {

	private NativeEncrypt() {
	}

	public static int verifyHashMode(int hashMode) {
		return hashMode;
	}

	public static byte[] encrypt(byte[] buf, int len) {
		return buf == null ? null : Arrays.copyOf(buf, len);
	}

	public static byte[] decrypt(byte[] buf, int len) {
		return buf == null ? null : Arrays.copyOf(buf, len);
	}
}
