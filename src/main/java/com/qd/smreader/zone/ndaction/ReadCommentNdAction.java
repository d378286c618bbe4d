package com.qd.smreader.zone.ndaction;

/**
 * readcomment(url): a comment page request, handed to the listener like readbyte.
 */
public class ReadCommentNdAction extends ReadBtyeNdAction {
	@Override
	public final String getActionName() {
		return "readcomment";
	}
}
