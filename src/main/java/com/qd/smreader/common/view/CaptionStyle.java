/*
 * Enumerates three caption styles a view can be set to.
 */
package com.qd.smreader.common.view;

public enum CaptionStyle {
	NORMAL,
	CAPTION,
	CAPTION_SPECIAL;
}
