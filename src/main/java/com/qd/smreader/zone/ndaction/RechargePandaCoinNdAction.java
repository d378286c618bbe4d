/*
 * Handles the "paypandacoin" action. It stores the params, and when rechargepandacoin_pid is empty
 * or "1" it sends message 4010 to a PandaCoinRechargeHandler built with this action; pid "2" and
 * any other value do nothing. startRecharge starts the login check with a PandaCoinLoginCallback
 * and logs a statistics event. openUserGrade refreshes the bookshelf through UserGradeActivity.
 */
package com.qd.smreader.zone.ndaction;

import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qd.smreader.StatisticsHelper;
import com.qd.smreader.bookshelf.usergrade.UserGradeActivity;
import com.qd.smreader.zone.account.LoginGate;

/**
 * 充值熊猫币的动作
 */
public class RechargePandaCoinNdAction extends NdAction
{
	/**
	 * Last params stored by handleRequestWithFlag; package-private, so classes in this package can
	 * read them.
	 */
	ActionParams params;

	private Handler handler = new PandaCoinRechargeHandler(this);

	DialogInterface.OnClickListener clickListener = new RechargeCancelListener(this);

	@Override
	protected final int handleRequest(WebView webView, final ActionParams actionParams, final ActionMessageHandler actionMessageHandler)
	{
		super.handleRequest(webView, actionParams, actionMessageHandler);
		// Passes no message handler, so the recharge path relies on this action's own Handler
		// rather than the caller's.
		handleRequestWithFlag(actionParams, null, false);
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean isReloadPage)
	{
		super.handleRequestWithFlag(params, handler, isReloadPage);
		this.params = params;
		final String pid = params.getParam("rechargepandacoin_pid");
		if (TextUtils.isEmpty(pid))
		{
			if (this.handler != null)
			{
				this.handler.sendEmptyMessage(4010);
			}
		}
		else if ("1".equals(pid))
		{
			if (this.handler != null)
			{
				this.handler.sendEmptyMessage(4010);
			}
		}
		else if ("2".equals(pid))
		{
			// 暂无处理
		}
		return 0;
	}

	@Override
	public final String getActionName()
	{
		return "paypandacoin";
	}

	/**
	 * 检查登录并上报统计事件
	 */
	static void startRecharge(final RechargePandaCoinNdAction action)
	{
		LoginGate.getInstance().checkLogin(action.getActivity(), new PandaCoinLoginCallback(action));
		StatisticsHelper.onEvent(action.getActivity(), 50006,
				"\u6211\u7684\u8d26\u6237\u2014\u91d1\u5e01\u4f59\u989d\u2014\u7acb\u5373\u5145\u503c");
	}

	public static void openUserGrade()
	{
		UserGradeActivity.refreshBookshelf();
	}
}
