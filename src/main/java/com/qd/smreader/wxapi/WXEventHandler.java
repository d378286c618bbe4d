/*
 * Receives WeChat SDK callbacks for WXEntryActivity. Requests of type 3 and 4 are forwarded to the
 * activity. For responses, share results (type 2) show a toast, while a successful response of any
 * other type passes its sign-in code on. Except on that sign-in path, every response, including a
 * null one, hides the soft keyboard and asks the activity's handler to close it after 300 ms.
 */
package com.qd.smreader.wxapi;

import android.text.TextUtils;

import com.qd.smreader.R;
import com.qd.smreader.common.ToastUtil;
import com.qd.smreader.util.DisplayUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

final class WXEventHandler implements IWXAPIEventHandler

{
	final WXEntryActivity	activity;

	WXEventHandler(WXEntryActivity wxentryactivity)
	{
		super();
		activity = wxentryactivity;
	}

	public final void onReq(BaseReq req)
	{
		if (req == null)
			return;
		switch (req.getType())
		{
		default:
			break;
		case 3: // message requested by WeChat
			activity.handleRequest();
			break;

		case 4: // message shown from WeChat
			if (req instanceof ShowMessageFromWX.Req)
				activity.showMessage();
			break;
		}
	}

	public final void onResp(BaseResp baseresp)
	{
		boolean needHideSoftInput = true;
		if (baseresp != null)
		{
			// type 2: response to a message sent to WeChat
			switch (baseresp.errCode)
			{
			default:
				if (2 == baseresp.getType())
					ToastUtil.show(R.string.weixin_errcode_unknown);
				break;

			case BaseResp.ErrCode.ERR_AUTH_DENIED: // -4
				if (2 == baseresp.getType())
					ToastUtil.show(R.string.weixin_errcode_deny);
				break;

			case BaseResp.ErrCode.ERR_USER_CANCEL: // -2
				if (2 == baseresp.getType())
					ToastUtil.show(R.string.weixin_errcode_cancel);
				break;

			case 0:
				if (2 == baseresp.getType())
				{
					// The pending share URL is copied and cleared before the thread starts, so a
					// second success response does not request it again.
					if (!TextUtils.isEmpty(WXEntryActivity.shareUrl))
					{
						String s = WXEntryActivity.shareUrl;
						WXEntryActivity.shareUrl = null;
						(new Thread(new CodeDownloadRunnable(this, s))).start();
					}
					ToastUtil.show(R.string.weixin_errcode_success);
				}
				else
				{
					// Any successful response that is not type 2 is handled as a sign-in reply;
					// the cast assumes it is a SendAuth.Resp.
					String code = ((SendAuth.Resp) baseresp).code;
					activity.handleAuthCode(code);
					needHideSoftInput = false;
					System.out.println("微信确认登录返回的code");
				}
				break;
			}
		}
		if (needHideSoftInput)
		{
			DisplayUtil.hideSoftInput(activity);
			activity.handler.sendEmptyMessageDelayed(0, 300L);
		}
	}
}
