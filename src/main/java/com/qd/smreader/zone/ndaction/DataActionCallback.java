package com.qd.smreader.zone.ndaction;

/**
 * Receives a data action (readbyte, readajax, readcomment) resolved to its act number and the
 * parameters of its http address.
 */
public interface DataActionCallback {
	boolean onAction(int actId, ActionParams params);
}
