package com.qd.smreader.zone.ndaction;

import android.text.TextUtils;

import com.qd.smreader.common.UrlBuilder;

/**
 * paypandacoin(pid,message): the recharge route and the prompt shown before it.
 */
class PayPandaCoinParser implements ParamParser {
	@Override
	public final void parse(ActionParams urlParam, String value) {
		String[] temp = TextUtils.split(value, ",");
		if (temp != null && temp.length > 0) {
			urlParam.putParam("rechargepandacoin_pid", UrlBuilder.unescape(temp[0]));
			if (temp.length >= 2) {
				urlParam.putParam("message_recharge_panda_coin", UrlBuilder.unescape(temp[1]));
			}
		}
	}
}
