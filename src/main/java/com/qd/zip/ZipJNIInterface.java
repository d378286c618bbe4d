/*
 * Declares two static native methods, bound to the "unzip" library that the static initializer
 * loads first.
 */
package com.qd.zip;

import com.qd.smreader.util.DisplayUtil;

public class ZipJNIInterface {

	public static native boolean UnZip(String dest, String path, String fileName, String charSet);

	public static native Object getZipEntries(String path);

	static {
		DisplayUtil.loadLibrary("unzip");
	}
}
