package com.qd.smreader.zone.style.view.form;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.setting.SettingManager;

/**
 * Flips the sign-in reminder setting when the toggle is clicked, mirrors the new state on the
 * toggle image, and shows a tip when it is switched on.
 */
final class SignNoticeToggleListener implements View.OnClickListener {

	SignNoticeToggleListener(final StyleWidgetMockFormView mockFormView,
			SettingManager setting2, ImageView toggle) {
		owner = mockFormView;
		settings = setting2;
		toggleImage = toggle;
	}

	final StyleWidgetMockFormView owner;
	private final SettingManager settings;
	private final ImageView toggleImage;

	@Override
	public void onClick(View view) {
		// 切换开关状态
		final boolean state = !settings.isSignNoticeOn();
		settings.setSignNoticeOn(state);
		toggleImage.setSelected(state);
		// The toast appears only when the reminder is turned on, not when it is turned off.
		if (state) {
			ToastUtil.show(R.string.sign_notice_tip, Toast.LENGTH_SHORT);
		}
	}
}
