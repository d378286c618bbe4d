/*
 * Describes a resource attached to a chat message, filled from one JSON object by parse.
 */
package com.qd.smreader.chat.model;

import java.io.Serializable;

import org.json.JSONObject;

import com.qd.smreaderlib.util.Logger;

/**
 * 聊天内容，附加资源信息类。
 */
public final class ResourceInfo implements
		Serializable {

	private long resId;

	private String resName;

	private String resImg;

	private String introduce;

	private String href;

	private String author;

	public void parse(final JSONObject json) {
		if (json == null) {
			return;
		}

		// Fields are set in order until a key is missing. For example, without "href", the id,
		// name, image and introduction are set, while link and author keep their earlier values.
		try {
			this.resId = json.getLong("resid");
			this.resName = json.getString("resname");
			this.resImg = json.getString("resimg");
			this.introduce = json.getString("introduce");
			this.href = json.getString("href");
			this.author = json.getString("author");
		} catch (Exception e) {
			Logger.e(e);
		}
	}

	public String getName() {
		return resName;
	}

	public String getCoverUrl() {
		return resImg;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getLink() {
		return href;
	}

	public String getAuthor() {
		return author;
	}

}
