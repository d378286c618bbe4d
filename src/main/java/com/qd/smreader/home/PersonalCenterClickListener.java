/*
 * Routes clicks in the slide menu's personal center to an action chosen by view id. Actions that
 * need an account go through LoginGate.checkLogin with one of the login callbacks, which reach the
 * menu through this listener's home field. Detail items run the MetaDetail action stored in the
 * view's tag, and the rest open screens or send requests directly. Most branches also record a
 * statistics event.
 */
package com.qd.smreader.home;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.setting.SettingOtherEx;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.account.SignCalendarLauncher;
import com.qd.smreader.zone.personal.MetaDetail;

final class PersonalCenterClickListener implements View.OnClickListener {
	
	final ShelfSlideMenu home;
	
	PersonalCenterClickListener(final ShelfSlideMenu home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View view) {
		// Click handling runs only when DisplayUtil.isFastClick, keyed by this view's hash code
		// and 1000, returns true; otherwise the click is dropped.
		if (DisplayUtil.isFastClick(view.hashCode(), 1000)) {
			switch (view.getId()) {
			case R.id.avatar:// 头像或者名字，都查看个人资料
			case R.id.name:
			case R.id.account:
				// Profile clicks do nothing until the menu's personal data has loaded.
				if (home.dataLoaded) {
					LoginGate.getInstance().checkLogin(home.activity,
							new ChatUserLoginCallback(this));
					StatisticsHelper.record(home.activity, 50100, "个人中心—头像");
				}
				break;
			case R.id.gift_account:// 金豆明细
			{
				// The tag must be a non-empty String naming the detail action; any other tag
				// ignores the click.
				Object tag = view.getTag();
				if (tag != null && tag instanceof String) {
					String metaDetail = (String) tag;
					if (!TextUtils.isEmpty(metaDetail)) {
						MetaDetail.metaAction(home.activity, metaDetail, true);
						StatisticsHelper.record(home.activity, 50002, "个人中心—金豆（进入金豆明细）");
					}
				}
				break;
			}
			case R.id.panel_account:// 金币明细
			{
				Object tag = view.getTag();
				if (tag != null && tag instanceof String) {
					String metaDetail = (String) tag;
					if (!TextUtils.isEmpty(metaDetail)) {
						MetaDetail.metaAction(home.activity, metaDetail, true);
					}
				}
				// Unlike the gift branch, this click is recorded even when the tag gives no
				// action.
				StatisticsHelper.record(home.activity, 50001, "个人中心—金币");
				break;
			}
			case R.id.vip:// vip明细
			{
				Object tag = view.getTag();
				if (tag != null && tag instanceof String) {
					String metaDetail = (String) tag;
					if (!TextUtils.isEmpty(metaDetail)) {
						MetaDetail.metaAction(home.activity, metaDetail, true);
					}
				}
				break;
			}
			case R.id.btn_recharge: {
				LoginGate.getInstance().checkLogin(home.activity,
						new NdActionLoginCallback(this));
				// Recorded at click time, before the login outcome is known.
				StatisticsHelper.record(home.activity, 50006, "个人中心充值入口");
				break;
			}
			case R.id.btn_account: {
				LoginGate.getInstance().checkLogin(home.activity,
						new AccountLoginCallback(this));
				StatisticsHelper.record(home.activity, 50300, "个人中心—账户图标");
				break;
			}
			case R.id.btn_comment: {
				LoginGate.getInstance().checkLogin(home.activity,
						new CommentLoginCallback(this));
				StatisticsHelper.record(home.activity, 50005, "个人中心—评论图标点击");
				break;
			}
			case R.id.btn_setting: {
				Intent intent = new Intent(home.activity, SettingOtherEx.class);
				home.activity.startActivity(intent);
				StatisticsHelper.record(home.activity, 50200, "个人中心—设置");
				break;
			}
			case R.id.btn_binding: {
				// The binding request is sent only after personal data has loaded.
				if (home.dataLoaded) {
					RequestHelper.requestInvitation(home.requestManager,
							AppConstants.BINDING_URL, null);
				}
				break;
			}
			case R.id.btn_sign: {
				SignCalendarLauncher.requireLogin(home.activity);
				break;
			}
			default:
				break;
			}
		}
	}
	
}
