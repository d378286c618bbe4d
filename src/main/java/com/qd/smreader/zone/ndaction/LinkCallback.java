package com.qd.smreader.zone.ndaction;

/**
 * Gets a link of a web page that no ndaction handled.
 */
public interface LinkCallback {
	boolean handleLink(String url);
}
