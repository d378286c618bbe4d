/*
 * Handles a message that carries an Alipay payment result string. For message 1, the status code
 * is cut out of the string. Status 9000 shows a success toast and loads the server's
 * payment-success page into the owning action's web view. Any other status, and any exception,
 * shows the failure toast.
 */
package com.qd.smreader.zone.ndaction;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.qd.smreader.AppConstants;
import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.common.UrlBuilder;

final class AlipayResultHandler extends Handler
{

    final CallAlipayNdAction alipayAction;

    AlipayResultHandler(CallAlipayNdAction callalipayndaction)
    {
        super();
        alipayAction = callalipayndaction;
    }

    @Override
    public final void handleMessage(Message message) {
		String strRet;

		try {
			strRet = (String) message.obj;
			Log.d("AlipayHelper", strRet);
			switch (message.what) {
			case 1: // 支付结果返回
				try {
					// Example: for "resultStatus={9000};memo=..." start is 0 and end is 18, so the
					// substring runs from 14 (just past the brace) to 18 and gives "9000". A
					// missing marker gives -1, so the substring throws into the catch below.
					int start = strRet.indexOf("resultStatus=");
					int end = strRet.indexOf("};memo=");
					strRet = strRet.substring(start + "resultStatus={".length(),
							end);
					Log.d("AlipayHelper", "tradeStatus: " + strRet);

					if ("9000".equals(strRet)) {
						ToastUtil.showToast(R.string.i91pay_pay_success);

						if (alipayAction.webView != null) {
							String successUrl = UrlBuilder.build(AppConstants.SERVER_URL
									+ "paysuccess.aspx");
							alipayAction.webView.loadUrl(successUrl);
						}
					} else {
						ToastUtil.showToast(R.string.i91pay_alipay_pay_fail);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(R.string.i91pay_alipay_pay_fail);
				}
				break;
			default:
				break;
			}

			super.handleMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(R.string.i91pay_alipay_pay_fail);
		}
	}
}
