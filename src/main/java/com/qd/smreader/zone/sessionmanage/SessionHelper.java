/*
 * Helpers over AccountStore for finding, saving and editing stored accounts; profile edits are
 * also pushed to SessionManager.
 */
package com.qd.smreader.zone.sessionmanage;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/**
 * 账号管理辅助类
 */
public final class SessionHelper {

    /**
     * 获取正在登录的账号,没有则返回null
     * @param context 上下文
     * @return  用户Session
     */
	public static UserSession getActiveAccount(Context context) {
		// Returns the first stored account whose state is 1 (set by saveLoginData), or null if
		// none is; if several match, the earliest wins.
		UserSession account = null;
		List<UserSession> accountList = AccountStore.loadAll(context);
		for (int i = 0; i < accountList.size(); i++) {
			if (accountList.get(i).getState() == 1) {
				account = accountList.get(i);
				break;
			}
		}
		return account;
	}

	public static void persistAccount(UserSession account, Context context) {
		if (account == null) {
			return;
		}
		// The account is saved first; its account info is saved under the user id only when that
		// id is non-empty.
		AccountStore.save(account, context);
		String accountId = account.getUserId();
		if(!TextUtils.isEmpty(accountId)) {
			AccountStore.saveAccountInfo(accountId , context, account.getAccountInfo());
		}
	}

	public static UserSession loadAccount(Context context) {
		return AccountStore.loadCurrent(context);
	}
	
	/**
	 * Each non-empty argument updates the current account. A non-empty password only marks that
	 * one is set; its text is not stored. The account is then saved and passed to SessionManager.
	 * Without a current account nothing happens.
	 */
	public static void updateAccount(Context context, String nickName, String password, String mobilePhone) {
        UserSession account = AccountStore.loadCurrent(context);
        if (account != null) {
            if (!TextUtils.isEmpty(nickName)) {
                account.setNickName(nickName);
            }
            if (!TextUtils.isEmpty(password)) {
                account.setHasSetPassword(true);
            }
            if (!TextUtils.isEmpty(mobilePhone)) {
                account.setMobilePhone(mobilePhone);
            }
            
            AccountStore.save(account, context);
            SessionManager.updateSession(account);
        }
	}
}
