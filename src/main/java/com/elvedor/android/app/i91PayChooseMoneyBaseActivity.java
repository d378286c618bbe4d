/*
 * Base screen for choosing a payment amount: it loads the amount list of one pay type from
 * AppConfig and hands it, row by row, to a list widget through the ChoosePayTypeSource methods.
 * getPayTypeName and getPayTypeKey return null here, so a subclass overrides them; with a null
 * name getPayInfo yields null and the list is empty, and with a null key nothing is saved. The
 * last chosen amount is kept through NetworkUtil under that key and, with defaultAmount as
 * fallback, decides which row initSelection, selectAmount and getSelectedIndex pick. payInfo is
 * refreshed in onCreate and again in onResume, and adapter must be set before the selection
 * methods run.
 */
package com.elvedor.android.app;

import android.os.Bundle;
import android.text.TextUtils;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.open.i91pay.IPayCallback;
import com.elvedor.android.util.AmountLimit;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.DeviceUtils;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.PayRate;
import com.elvedor.android.util.ResourceUtil;

public class i91PayChooseMoneyBaseActivity extends BaseActivity implements com.elvedor.android.widget.ChoosePayTypeSource {

	/**
	 * 默认金额
	 */
	protected String defaultAmount = "20";
	/**
	 * 当前选中的金额id
	 */
	protected String selectedItemId = "";

	/**
	 * 当前支付类型的支付信息
	 */
	protected ChooseMoneyInfo payInfo = null;

	/**
	 * One wrapper reused by getData for every position; each call overwrites its fields, so a
	 * caller must read one result before asking for the next.
	 */
	protected ChoosePayTypeDataWrapper dataWrapper = null;

	/**
	 * Used by selectAmount and initSelection without a null check, so it must be assigned before
	 * either runs.
	 */
	protected i91PayChooseMoneyAdapter adapter = null;

	private void refreshPayInfo() {
		// Caches the possibly overridden getPayInfo result for getCount, getData and getObject;
		// findAmountIndex and findItemId call getPayInfo afresh instead.
		payInfo = getPayInfo();
	}

	/**
	 * 保存金额所用的键（子类重写）
	 */
	protected String getPayTypeKey() {
		return null;
	}

	/**
	 * 支付类型名称（子类重写）
	 */
	protected String getPayTypeName() {
		return null;
	}

	/**
	 * 保存上次的默认金额
	 * 
	 * @param amount
	 *            要保存的金额
	 */
	protected void saveLastAmount(String amount) {
		String keyString = getPayTypeKey();
		if (keyString != null) {
			// With a null key nothing is stored, so getSavedAmount later falls back to
			// defaultAmount.
			NetworkUtil.saveValue(keyString, amount);
		}
	}

	/**
	 * 跳入后选择相应金额，如果没有适应该金额的则不选中
	 * 
	 * @param amount
	 *            要选中的金额
	 * @return 0或者>0代表选中的金额位置，-1代表不选中金额
	 */
	protected int selectAmount(String amount) {
		int ret = -1;
		// With no amount the result is -1 while 0 is passed to setOtherItemsUnSelected.
		if (amount == null || TextUtils.isEmpty(amount)) {
			adapter.setOtherItemsUnSelected(0);
		} else {
			// For a found index the adapter gets both calls; for -1 only
			// setOtherItemsUnSelected(-1) runs and no row is selected.
			ret = findAmountIndex(amount);
			adapter.setOtherItemsUnSelected(ret);
			if (ret != -1) {
				adapter.setItemSelected(ret);
			}
		}
		return ret;
	}

	/**
	 * 从payinfo找出该金额第一次出现的位置，找不到返回-1
	 */
	protected int findAmountIndex(String amount) {
		ChooseMoneyInfo info = getPayInfo();

		if (!TextUtils.isEmpty(amount) && info != null && info.AmountLimits != null) {
			for (int i = 0; i < info.AmountLimits.size(); i++) {
				// Compares as numbers, so "20" and "20.0" both match an int Value of 20 while
				// "20.5" matches none; a non-numeric string makes parseDouble throw
				// NumberFormatException.
				if (Double.parseDouble(amount) == info.AmountLimits.get(i).Value) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * 从payinfo找出某支付类型的一个适应金额的第一个ItemId
	 */
	protected String findItemId(String amount) {
		ChooseMoneyInfo info = getPayInfo();
		String ret = "";
		if (!TextUtils.isEmpty(amount) && info != null && info.AmountLimits != null) {
			for (int i = 0; i < info.AmountLimits.size(); i++) {
				// Same numeric match as findAmountIndex; with no match, no amount or no list the
				// result is the empty string, not null.
				if (Double.parseDouble(amount) == info.AmountLimits.get(i).Value) {
					ret = info.AmountLimits.get(i).ItemID;
					return ret;
				}
			}
		}
		return ret;
	}

	@Override
	protected void handleGoNextDirect() {
		// Only when the launching intent sets goNextDirect to true is the stored i91pay result
		// code and message sent to the registered callback; with no callback nothing happens.
		boolean goNextDirect = getIntent().getBooleanExtra("goNextDirect", false);
		if (goNextDirect) {
			IPayCallback callback = i91pay.getCallback();
			if (callback != null) {
				callback.onPayCallback(i91pay.getResultCode(), i91pay.getErrorMsg());
			}
		}
	}

	@Override
	public int getCount() {
		if (payInfo != null && payInfo.AmountLimits != null) {
			return payInfo.AmountLimits.size();
		} else {
			return 0;
		}
	}

	@Override
	public ChoosePayTypeDataWrapper getData(int position) {
		ChoosePayTypeDataWrapper wrapper = null;
		if (payInfo != null && payInfo.AmountLimits != null) {
			// Created once and overwritten on each call; with no list null is returned and the
			// wrapper is left untouched.
			if (dataWrapper == null) {
				dataWrapper = new ChoosePayTypeDataWrapper();
			}
			final AmountLimit limit = payInfo.AmountLimits.get(position);
			// The rate is looked up by the list's Name; a non-empty currency name picks the format
			// that shows it beside the amount, otherwise the plain amount format is used.
			PayRate rate = AppConfig.getInstance().getPayRate(payInfo.Name);
			if (rate.currencyName != null && !TextUtils.equals(rate.currencyName, "")) {
				final String formatString = this.getString(ResourceUtil.getResourceId(this.getApplication(), "string", "i91pay_input_money_doller_ratio_title"));
				dataWrapper.Name = String.format(formatString, limit.Value, rate.currencyName);
			} else {
				final String formatString = this.getString(ResourceUtil.getResourceId(this.getApplication(), "string", "i91pay_input_money_ratio_title"));
				dataWrapper.Name = String.format(formatString, limit.Value);
			}
			final int ratio;
			// ViewType 5 bases the subtitle number on Premium instead of Value: with Value 20,
			// Premium 25 and a rate ratio of 10 the subtitle shows 250 for type 5 and 200
			// otherwise.
			if (payInfo.ViewType == 5) {
				ratio = limit.Premium * rate.ratio;
			} else {
				ratio = limit.Value * rate.ratio;
			}
			final String formatString = this.getString(ResourceUtil.getResourceId(this.getApplication(), "string", "i91pay_input_money_ratio_subtitle"));
			dataWrapper.Value = String.format(formatString, ratio);
			dataWrapper.Left = limit.Left;
			dataWrapper.Bottom = limit.Bottom;
			wrapper = dataWrapper;
		}
		return wrapper;
	}

	@Override
	public Object getObject(int position) {
		if (payInfo != null && payInfo.AmountLimits != null) {
			// Returns the raw AmountLimit; position must be below getCount().
			return payInfo.AmountLimits.get(position);
		} else {
			return null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshPayInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on each resume rebuilds the list from current state, so an overridden
		// getPayInfo that reads changing data shows it when the screen comes back.
		refreshPayInfo();
	}

	/**
	 * 获取用户选择的支付类型相对应的支付信息
	 */
	protected ChooseMoneyInfo getPayInfo() {
		ChooseMoneyInfo info = null;
		String payTypeName = getPayTypeName();
		if (payTypeName != null) {
			info = AppConfig.getInstance().getPayInfoByName(payTypeName);
		}
		return info;
	}

	/**
	 * 拿到上次用户选择的金额
	 */
	protected String getSavedAmount() {
		String payTypeKey = getPayTypeKey();
		String amount;
		if (payTypeKey == null) {
			amount = defaultAmount;
		} else {
			amount = NetworkUtil.getValue(payTypeKey);

			if (amount == null || TextUtils.equals(amount, "")) {
				// 如果没有上次的保存，则用默认的
				amount = defaultAmount;
			}
		}
		return amount;
	}

	/**
	 * 初始化选中的项和选中金额的ID
	 */
	protected void initSelection() {
		// selectedItemId is set even when no row matches, becoming empty, and then no initial row
		// is chosen.
		String savedAmount = getSavedAmount();
		if (!TextUtils.isEmpty(savedAmount)) {
			int defaultIndex = findAmountIndex(savedAmount);
			selectedItemId = findItemId(savedAmount);
			if (defaultIndex >= 0) {
				adapter.setInitialSelectedItem(defaultIndex);
			}
		} else {
			// Reached only when defaultAmount itself is empty or null, since getSavedAmount
			// otherwise never returns an empty string; selectedItemId is left as it was.
			adapter.setInitialSelectedItem(0);
		}
	}

	/**
	 * 获取选中的位置
	 */
	protected int getSelectedIndex() {
		int selectedIndex = 0;// 默认选中第一项
		String savedAmount = getSavedAmount();
		if (!TextUtils.isEmpty(savedAmount)) {
			// Can be -1 when the saved amount matches no row; the default 0 holds only for an
			// empty saved amount.
			selectedIndex = findAmountIndex(savedAmount);
		}
		return selectedIndex;
	}

	protected String getChannelUserId() {
		// Overridable; the Unicom shop screen returns a phone number from its intent instead.
		return DeviceUtils.getUserId();
	}

}
