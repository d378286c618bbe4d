/*
 * Static facade over a few WebSettings features. The static block picks FroyoWebSettings from
 * ECLAIR_MR1 (API 7) up and NoOpWebSettings below, and every method forwards to that one instance,
 * so callers need no version checks.
 */
package com.qd.smreader.web;

import android.os.Build;
import android.webkit.WebSettings;

public final class WebSettingsCompat {
	/**
	 * Set once when the class loads and never reassigned.
	 */
	private static WebSettingsApi impl;

	static {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			impl = new FroyoWebSettings();
		} else {
			impl = new NoOpWebSettings();
		}
	}

	public static void enableAppCache(final WebSettings settings) {
		impl.enableAppCache(settings);
	}

	public static void setAppCachePath(final WebSettings settings,
			final String path) {
		impl.setAppCachePath(settings, path);
	}

	public static void enableDomStorage(final WebSettings settings) {
		impl.enableDomStorage(settings);
	}

	public static void enableOverviewMode(final WebSettings settings) {
		impl.enableOverviewMode(settings);
	}
}
