/*
 * Mutable result of one update check. fetchUpdateInfo fills the status, offered file URL, content,
 * version and at most one attachment. UpdateCheckThread or SmartUpdateCallback later sets or
 * clears the Response. handleUpdateInfo and the dialog listeners read the result from there.
 */
package com.qd.smreader.update;

import com.nd.android.smartupdate.Response;

public final class UpdateInfo {

	/**
	 * A fresh instance reads 0, so fetchUpdateInfo sets 1 explicitly and switches to 0 only after
	 * a full parse.
	 */
	private int status;
	private String fileList;
	private String content;
	private String version;
	private int attachmentId;
	private String attachmentName;
	private String description;
	private String link;
	private int checked;
	private String packageName;
	/**
	 * Turns true only through markFound, when an attachment is recorded.
	 */
	private boolean found = false;
	private String attachmentVersion;
	/**
	 * Null sends UpdateNowClickListener down its direct install-or-download path.
	 */
	private Response response;
	
	public UpdateInfo() {
	}
	
	/**
	 * Copies every field and then clears the source's response. The Response therefore moves to
	 * the copy, and the original's getResponse returns null afterwards.
	 */
	public UpdateInfo(UpdateInfo other) {
		status = other.status;
		fileList = other.fileList;
		content = other.content;
		version = other.version;
		attachmentId = other.attachmentId;
		attachmentName = other.attachmentName;
		description = other.description;
		link = other.link;
		packageName = other.packageName;
		attachmentVersion = other.attachmentVersion;
		checked = other.checked;
		found = other.found;
		response = other.response;
		other.response = null;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getFileList() {
		return fileList;
	}

	public final void setFileList(String fileList) {
		this.fileList = fileList;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final int getAttachmentId() {
		return attachmentId;
	}

	public final void setAttachmentId(int attachmentId) {
		this.attachmentId = attachmentId;
	}

	public final void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
	}

	public final void setChecked(int checked) {
		this.checked = checked;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getLink() {
		return link;
	}

	public final void setLink(String link) {
		this.link = link;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public final void markFound() {
		found = true;
	}

	public final void setAttachmentVersion(String attachmentVersion) {
		this.attachmentVersion = attachmentVersion;
	}

	public final Response getResponse() {
		return response;
	}

	public final void setResponse(Response response) {
		this.response = response;
	}

	public final String getVersion() {
		return version;
	}

	public final void setVersion(String version) {
		this.version = version;
	}

}
