/*
 * Holds update information: version name and code, download URL, change notes, package name, md5
 * checksum and channel.
 */
package com.elvedor.android.protocol;

public class VersionResponse extends BaseResponse {
	public String versionName;
	public long versionCode;
	public String downloadUrl;
	public String updateContent;
	public String packageName;
	public String md5;
	public String channel;

	final ProtocolData protocolData;

	public VersionResponse(ProtocolData pd) {
		super(pd);
		protocolData = pd;
	}
}
