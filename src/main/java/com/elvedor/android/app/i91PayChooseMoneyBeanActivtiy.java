/*
 * Pay screen for the bean pay type whose amount list is trimmed to the user's account balance.
 * getPayInfo takes the configured list by getPayTypeName and, when the balance in UserInfo exceeds
 * 1, builds a new ChooseMoneyInfo that copies the header fields, keeps only limits not above the
 * balance and appends one limit equal to the balance cut to an int. A pay click checks that this
 * type is configured and opens the no-password pay screen for result with request code 1000.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;

import com.elvedor.android.util.AmountLimit;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.ChooseMoneyOptions;

import java.util.Objects;

public class i91PayChooseMoneyBeanActivtiy extends i91PayChooseMoneyActivtiy {

	@Override
	protected String getPayTypeKey() {
		return "bean";
	}

	@Override
	protected String getPayTypeName() {
		return "91\u8c46";
	}

	private void launchNopwdPay() {
		// 跳入nopwd支付界面
		Intent i = new Intent(this, i91PayCenterNopwdPayActivity.class);
		// Passes the amount and the needQuitOrNot flag on; the reply comes back under request code
		// 1000.
		i.putExtra("paymoney", getPayMoney());// 传钱数过去
		i.putExtra("needQuitOrNot", needQuitOrNot);// 传是否需要退出
		startActivityForResult(i, 1000);
	}

	@Override
	protected String getLayoutKey() {
		return "i91pay_91bean";
	}

	@Override
	protected void onPayClicked() {
		// Without a configured bean pay info the click does nothing.
		ChooseMoneyInfo info = AppConfig.getInstance().getPayInfoByName("91\u8c46");
		if (info == null) {
			return;
		}
		launchNopwdPay();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	private ChooseMoneyInfo cachedInfo = null;

	@Override
	protected ChooseMoneyInfo getPayInfo() {

		String payTypeName = getPayTypeName();
		ChooseMoneyInfo payInfo = null;
		if (payTypeName != null) {
			payInfo = AppConfig.getInstance().getPayInfoByName(payTypeName);

			double balance = UserInfo.getInstance().mAccountTotalMoney;
			// At a balance of 1 or less the configured list is returned unchanged.
			if (balance > 1) {

				// 只保留不超过余额的金额，再补充一个跟余额相等的金额
				cachedInfo = null;

				ChooseMoneyOptions chooseMoneyOptions = new ChooseMoneyOptions();

				cachedInfo = new ChooseMoneyInfo(Objects.requireNonNull(chooseMoneyOptions));
				cachedInfo.Name = payInfo.Name;
				cachedInfo.Descript = payInfo.Descript;
				cachedInfo.PayType = payInfo.PayType;
				cachedInfo.PayId = payInfo.PayId;
				cachedInfo.ViewType = payInfo.ViewType;
				cachedInfo.ResKey = payInfo.ResKey;

				cachedInfo.AmountLimits.clear();
				// Keeps the config's own AmountLimit objects, not copies, dropping any above the
				// balance; a limit equal to the balance stays, so a balance of 20 yields 20 twice
				// and the find methods match the first.
				for (int i = 0; i < payInfo.AmountLimits.size(); ++i) {
					if (payInfo.AmountLimits.get(i).Value > balance) {
						continue;
					}
					cachedInfo.AmountLimits.add(payInfo.AmountLimits.get(i));
				}

				AmountLimit limit = new AmountLimit(chooseMoneyOptions);
				// The cast drops the fraction: with limits 10, 20, 50 and a balance of 30.5 the
				// list becomes 10, 20, 30.
				limit.Value = (int) (UserInfo.getInstance().mAccountTotalMoney);
				cachedInfo.AmountLimits.add(limit);

				return cachedInfo;
			}

		}
		return payInfo;
	}
}
