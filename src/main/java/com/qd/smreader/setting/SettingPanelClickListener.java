/*
 * Routes clicks on SettingOtherEx's settings panel by view id. Dialog rows call owner.showDialog
 * with a numeric id and most log a statistics event. Toggle rows flip a checkbox and write the new
 * value to owner.settingManager or another setting singleton, refreshing a BaseActivityGroup
 * parent where theme or font changes. The cache row measures the cache before it opens
 * ClearCacheActivity. Ids not listed return without effect.
 */
package com.qd.smreader.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.qd.smreader.AboutActivity;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.BaseActivityGroup;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.common.ToastHelper;
import com.qd.smreader.multipletheme.colorUi.util.ThemeApplier;
import com.welreza.lockview.CreateGesturePasswordActivity;
import com.welreza.lockview.GestureLockChecker;

final class SettingPanelClickListener implements View.OnClickListener {

	final SettingOtherEx owner;

	SettingPanelClickListener(SettingOtherEx paramSettingOtherEx) {
		this.owner = paramSettingOtherEx;
	}

	public final void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			return;
		// Each dialog row passes its own id to showDialog, and the owner decides which dialog that
		// id builds.
		case R.id.panel_font:
			this.owner.showDialog(1);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改字体");
			return;
		case R.id.panel_scale_indent:
			this.owner.showDialog(2);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改首行缩进");
			return;
		case R.id.panel_scale_empty:
			this.owner.showDialog(3);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改空行设置");
			return;
		case R.id.panel_paragraph_distance:
			this.owner.showDialog(4);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改段间行距");
			return;
		case R.id.panel_keep_screen_on:
			this.owner.showDialog(5);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改阅读屏幕常亮");
			return;
		case R.id.layout_clear_cache:
			// Clicks on the row are switched off for the size check and switched back on after
			// either outcome.
			paramView.setClickable(false);
			// The paths come from the owner's intent extras. cacheSize is read right after this
			// call to decide between the toast and the clear screen.
			ClearCacheActivity.computeCacheSize(this.owner.getIntent().getStringExtra("absolutePath"),
					this.owner.getIntent().getStringExtra("real_path"));
			// Only open the clear screen when there is something cached
			if (ClearCacheActivity.cacheSize == 0L) {
				ToastHelper.show(R.string.tv_cache_empty);
			} else {
				// The same absolutePath and real_path extras are forwarded, so the clear screen
				// works on the paths that were just measured.
				Intent clearIntent = new Intent(this.owner, ClearCacheActivity.class);
				clearIntent.putExtra("absolutePath", this.owner.getIntent().getStringExtra("absolutePath"));
				clearIntent.putExtra("real_path", this.owner.getIntent().getStringExtra("real_path"));
				this.owner.startActivity(clearIntent);
				StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—清除缓存");
			}
			paramView.setClickable(true);
			return;
		case R.id.panel_read_progress:
			this.owner.showDialog(6);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改阅读进度显示");
			return;
		case R.id.push_alarm_panel:
			this.owner.showDialog(7);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—推送提醒设置");
			return;
		case R.id.panel_paging_setting:
			this.owner.showDialog(8);
			return;
		case R.id.about:
			Intent localIntent = new Intent(this.owner, AboutActivity.class);
			this.owner.startActivity(localIntent);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—关于");
			return;
		case R.id.check_gesturepassward:
			// Turning the lock on stores the flag and then opens CreateGesturePasswordActivity to
			// set a pattern. Turning it off stores false and clears the saved password through
			// GestureLockChecker.
			if (!this.owner.gesturePasswordCheck.isSelected()) {
				this.owner.gesturePasswordCheck.setSelected(true);
				this.owner.settingManager.setGesturePasswordEnabled(true);
				com.qd.smreader.StatisticsHelper.onEvent(paramView.getContext(), 50202, "个人中心—设置—软件加密-软件加密开启");
				Intent intent = new Intent(this.owner, CreateGesturePasswordActivity.class);
				this.owner.startActivity(intent);
			} else {
				this.owner.gesturePasswordCheck.setSelected(false);
				this.owner.settingManager.setGesturePasswordEnabled(false);
				ApplicationInit.getLockView();
				GestureLockChecker.clearPassword();
			}
			return;
		case R.id.check_theme_change:
			StatisticsHelper.onEvent(this.owner.context, 50201, "设置—夜间模式");
			// A selected box means night mode, so setDayMode gets the opposite of the box's new
			// state.
			if (this.owner.nightModeCheck.isSelected()) {
				this.owner.nightModeCheck.setSelected(false);
				this.owner.settingManager.setDayMode(true);
			} else {
				this.owner.nightModeCheck.setSelected(true);
				this.owner.settingManager.setDayMode(false);
			}
			Activity localActivity = this.owner.getParent();
			if ((localActivity instanceof BaseActivityGroup))
				((BaseActivityGroup) localActivity).refreshTheme();
			// The owner takes the theme id that ThemeApplier returns for the new mode, after the
			// parent has refreshed.
			this.owner.setTheme(ThemeApplier.getThemeResId());
			return;
		case R.id.check_font_change:
			// Here the selected state equals the stored flag, unlike the night-mode box.
			if (this.owner.fontChangeCheck.isSelected()) {
				this.owner.fontChangeCheck.setSelected(false);
				this.owner.settingManager.setFontChangeEnabled(false);
			} else {
				this.owner.fontChangeCheck.setSelected(true);
				this.owner.settingManager.setFontChangeEnabled(true);
			}
			Activity localActivity1 = this.owner.getParent();
			if ((localActivity1 instanceof BaseActivityGroup))
				((BaseActivityGroup) localActivity1).refreshFont();
			return;
		case R.id.check_netChange:
			// The stored value is the source, not the checkbox: it is inverted and the box copies
			// the result.
			boolean b = com.qd.smreader.util.NetChangeSetting.getInstance().isEnabled();
			com.qd.smreader.util.NetChangeSetting.getInstance().setEnabled(!b);
			this.owner.netChangeCheck.setSelected(!b);
			return;
		case R.id.checkbox_sign_alarm:
		case R.id.sign_alarm_panel:
			// The new state is the inverse of the stored flag, so the checkbox and its row toggle
			// from one source. invalidate then redraws the box.
			boolean signAlarmOn = !this.owner.settingManager.isSignAlarmOn();
			this.owner.settingManager.setSignAlarmOn(signAlarmOn);
			if (this.owner.signAlarmCheck != null) {
				this.owner.signAlarmCheck.setSelected(signAlarmOn);
				this.owner.signAlarmCheck.invalidate();
			}
			this.owner.settingManager.setSignAlarmOn(signAlarmOn);
			return;
		case R.id.checkbox_private_chat_alarm:
		case R.id.private_chat_alarm_panel:
			// Same pattern as the sign alarm: the stored flag is inverted, and the checkbox is
			// updated only when it exists.
			boolean privateChatAlarmOn = !this.owner.settingManager.isPrivateChatAlarmOn();
			this.owner.settingManager.setPrivateChatAlarmOn(privateChatAlarmOn);
			if (this.owner.privateChatAlarmCheck != null) {
				this.owner.privateChatAlarmCheck.setSelected(privateChatAlarmOn);
				this.owner.privateChatAlarmCheck.invalidate();
			}
			return;
		
		case R.id.check_always_turn_next:
		case R.id.panel_always_turn_next:
			// Here the checkbox state is the source and the setting gets its inverse.
			boolean flag = this.owner.alwaysTurnNextCheck.isSelected();			
			this.owner.alwaysTurnNextCheck.setSelected(!flag?true:false);
			this.owner.settingManager.setAlwaysTurnNext(!flag);
			StatisticsHelper.onEvent(paramView.getContext(), 50201, "个人中心—设置—修改全屏点击后翻页");
			return;
		}
	}
}
