package com.qd.smreader;

import android.app.TabActivity;
import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part of a tab activity: Robolectric's own shadows give TabActivity a detached TabHost
 * that holds the tabs without showing them; these let Android's code run, with the tab host of the
 * layout and its content activities (started through LocalActivityManager).
 */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {

	/** A tab's spec as Android builds it. */
	@Implements(TabHost.TabSpec.class)
	public static class ShadowRealTabSpec {
	}

	/** TabActivity as Android runs it. */
	@Implements(TabActivity.class)
	public static class ShadowRealTabActivity extends ShadowActivityGroup {
	}
}
