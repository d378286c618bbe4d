/*
 * Base for chat screens that adds an active flag, which is cleared when the activity is destroyed.
 */
package com.qd.smreader.chat;

import com.qd.smreader.ThemeBaseActivity;

public class ChatBaseActivity extends ThemeBaseActivity {
	protected boolean active = false;
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		active = false;
		super.onDestroy();
	}
}
