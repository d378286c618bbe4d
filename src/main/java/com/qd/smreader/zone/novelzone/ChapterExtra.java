package com.qd.smreader.zone.novelzone;

import java.io.Serializable;

/**
 * The caption bar a book's catalogue may carry: its text, picture, link and button.
 */
public final class ChapterExtra implements Serializable {
	private static final long serialVersionUID = 1L;

	public String filePath;
	public int type;
	public String caption;
	public String content;
	public String imageUrl;
	public String linkUrl;
	public String buttonText;
	public boolean showClose;
	public boolean enabled;
}
