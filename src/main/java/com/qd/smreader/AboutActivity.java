package com.qd.smreader;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.qd.smreader.chat.ChatPrivateHelper;
import com.qd.smreader.update.UpdateChecker;

import org.json.JSONObject;

/**
 * "About": the version, the update check, the help page, and a chat with the app's own account.
 */
public class AboutActivity extends BaseActivity {
	UpdateChecker updateChecker;
	private ChatPrivateHelper chatHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);
		((TextView) findViewById(R.id.name_label)).setText(R.string.about);
		((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, ApplicationInit.versionName));
		findViewById(R.id.common_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.about_check_update).setOnClickListener(new CheckUpdateClickListener(this));
		findViewById(R.id.about_help).setOnClickListener(new HelpClickListener(this));
		findViewById(R.id.about_contact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPrivateChat();
			}
		});
	}

	/** Opens the chat with the app's own account, signing in first when needed. */
	final void openPrivateChat() {
		if (chatHelper == null) {
			chatHelper = new ChatPrivateHelper(this);
			chatHelper.init();
			chatHelper.registerReceiver();
		}
		chatHelper.loadRoomFromConfig();
		chatHelper.requestLogin();
	}

	/** A message of the chat socket for the private chat. */
	public final void onPrivateChatData(JSONObject data) {
		if (chatHelper != null && data != null) {
			chatHelper.handleMessage(data);
		}
	}

	/** The chat room could not be joined. */
	public final void stopPrivateChat() {
		if (chatHelper != null) {
			chatHelper.sendEmptyRoomMessage();
		}
	}

	@Override
	protected void onDestroy() {
		if (chatHelper != null) {
			chatHelper.release();
		}
		super.onDestroy();
	}
}
