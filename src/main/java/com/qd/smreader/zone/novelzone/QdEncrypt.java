/*
 * Wraps the native encrypt library, which is loaded once when the class initialises, behind a
 * shared instance created on first use. Strings become bytes in the platform default charset, pass
 * through encrypt or decrypt, and travel as Base64 text. encryptChapterName applies this to the
 * middle of a name and hashes the result into file-name form.
 */
package com.qd.smreader.zone.novelzone;

import android.text.TextUtils;

import org.apache.commons.codec.binary.Base64;

import com.qd.smreader.util.DisplayUtil;
import com.qd.smreaderlib.util.hash.FileNameHasher;

public class QdEncrypt {
	static {
		DisplayUtil.loadLibrary("encrypt");
	}
	
	private static QdEncrypt instance = null;
	
	public static QdEncrypt getInstance(){
		if (instance == null) {
			instance = new QdEncrypt();
		}
		
		return instance;
	}
	
	public String encryptChapterName(String cpName) {
		// Names of 9 characters or fewer come back unchanged. For a 12-character name, the first 5
		// and last 4 characters are kept, and only the 3 in between are encrypted, encoded and
		// hashed.
		if (!TextUtils.isEmpty(cpName) && cpName.length() > 9) {
			String temp = cpName.substring(5, cpName.length()-4);
			
			byte[] buf = encrypt(temp.getBytes(), temp.getBytes().length);
			buf = Base64.encodeBase64(buf);
			String s = new String(buf);
			
			FileNameHasher hasher = new FileNameHasher();
			s = hasher.hash(s);
			
			cpName = cpName.substring(0, 5) + s + cpName.substring(cpName.length()-4);
		}
		
		return cpName;
	}
	
	public String encryptStringToBase64(String str) {
		byte[] buf = str.getBytes();
		buf = encrypt(buf, buf.length);
		String ret = null;
		if (null != buf) {
			ret = new String(Base64.encodeBase64(buf));
		}
		
		return ret;
	}
	
	public String decryptBase64String(String str) {
		try {
			// On any exception, or when decrypt returns null, the input string itself is returned.
			byte[] buf = Base64.decodeBase64(str.getBytes());
			buf = decrypt(buf, buf.length);
			if (null != buf) {
				str = new String(buf);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return str;
		
	}
	
	// The native library is stood in for by NativeEncrypt (stubs/sdk).
	public int verifyHashMode(int nSignatureHashMode) {
		return NativeEncrypt.verifyHashMode(nSignatureHashMode);
	}

	public byte[] encrypt(byte[] buf, int len) {
		return NativeEncrypt.encrypt(buf, len);
	}

	public byte[] decrypt(byte[] buf, int len) {
		return NativeEncrypt.decrypt(buf, len);
	}
}
