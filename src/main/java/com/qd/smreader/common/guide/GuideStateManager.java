/*
 * A lazily created singleton that tracks whether this app version's guide has been shown. It
 * compares the version string resource with the "code_guide" entry in the SYSTEM_SETTING
 * preferences. markGuideShown stores the current version and clears the flag, so shouldShowGuide
 * stays false until the version string changes.
 */
package com.qd.smreader.common.guide;

import android.content.Context;
import android.content.SharedPreferences;

import com.qd.smreader.ApplicationInit;
import com.qd.smreader.R;

public final class GuideStateManager {
	private static volatile GuideStateManager instance = null;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private boolean isQuit = false;
	private boolean isShown = true;
	private boolean needsGuide;

	private GuideStateManager() {
		isShown = getPrefs().getBoolean("shelf_code_is_show", true);
		isQuit = getPrefs().getBoolean("shelf_code_is_quit", false);
		needsGuide = !ApplicationInit.appContext.getString(R.string.version).equals(getPrefs().getString("code_guide", ""));
	}

	public static GuideStateManager getInstance() {
		if (instance == null) {
			// The volatile field plus a second null check under the class lock ensure that
			// concurrent first callers build only one instance.
			synchronized (GuideStateManager.class) {
				if (instance == null) {
					instance = new GuideStateManager();
				}
			}
		}
		return instance;
	}

	public final void markGuideShown() {
		needsGuide = false;
		// The editor is created once and reused by later calls.
		if (editor == null) {
			editor = getPrefs().edit();
		}
		editor.putString("code_guide", ApplicationInit.appContext.getString(R.string.version));
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public final boolean shouldShowGuide() {
		return needsGuide;
	}

	private SharedPreferences getPrefs() {
		if (prefs == null) {
			prefs = ApplicationInit.appContext.getSharedPreferences("SYSTEM_SETTING", Context.MODE_PRIVATE);
		}
		return prefs;
	}
}
