/*
 * Reads whole files into memory and writes byte arrays to disk on a new thread. The cache code
 * uses both for response files.
 */
package com.qd.smreader.common.pull;

import android.text.TextUtils;

import com.qd.smreaderlib.util.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

/**
 * 文件读写工具
 */
public final class FileUtils {

	/**
	 * Returns null for a null or missing file and for any read error, which is logged. An empty
	 * file gives an empty array. Data is copied in 2 KB chunks into an in-memory buffer.
	 */
	public static byte[] readFileBytes(File file) {
		if (null == file || !file.exists()) {
			return null;
		}

		byte[] result = null;
		BufferedInputStream bufIn = null;
		BufferedOutputStream bufOut = null;
		ByteArrayOutputStream byteOut = null;
		try {
			bufIn = new BufferedInputStream(new FileInputStream(file));
			byteOut = new ByteArrayOutputStream();
			bufOut = new BufferedOutputStream(byteOut);

			byte[] b = new byte[2 * 1024];
			int len = 0;
			while ((len = bufIn.read(b, 0, b.length)) != -1) {
				bufOut.write(b, 0, len);
			}
			bufOut.flush();
			result = byteOut.toByteArray();
		} catch (Exception e) {
			Logger.error(e);
		} finally {
			if (null != bufOut) {
				try {
					bufOut.close();
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
			}
			if (null != bufIn) {
				try {
					bufIn.close();
				} catch (Exception e) {
					Logger.printStackTrace(e);
				}
			}
		}
		return result;
	}

	/**
	 * Fire-and-forget: starts one thread per call and returns at once, so a read made right
	 * afterwards may not see the data yet. Null or empty bytes and an empty path are ignored.
	 */
	public static void writeBytesAsync(byte[] bytes, String path) {
		if (bytes != null && bytes.length > 0 && !TextUtils.isEmpty(path)) {
			File file = new File(path);
			Thread writeThread = new Thread(new FileWriteTask(bytes, file));
			writeThread.start();
		}
	}
}
