/*
 * After a login succeeds, opens the account detail page: it looks up the personal-data entry for
 * MetaDetail.Meta.accound and passes it to MetaDetailHelper.toMetaDeatil with the menu's activity,
 * an empty Bundle and the value 1000.
 */
package com.qd.smreader.home;

import android.os.Bundle;

import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.zone.account.LoginCallback;
import com.qd.smreader.zone.personal.MetaDetail;
import com.qd.smreader.zone.personal.MetaDetailHelper;

/** 登录回调，跳转账号页面 */
final class AccountLoginCallback implements LoginCallback {
	
	final PersonalCenterClickListener home;
	
	AccountLoginCallback(final PersonalCenterClickListener home) {
		this.home = home;
	}
	
	@Override
	public final void logined() {
		// 跳账户页面
		NdPersonalData.Entry ne = MetaDetail
				.getNdPersonalDataEntry(MetaDetail.Meta.accound);
		Bundle data = new Bundle();
		MetaDetailHelper.toMetaDeatil(home.home.activity, ne, data, 1000);
	}
	
}
