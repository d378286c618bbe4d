/*
 * Turns action URLs, favorites and direct requests into NdAction runs and payment calls.
 * handleUrlWithClickId splits a multiple URL on "##" and parses each piece with
 * ActionParams.parse. Parsed pieces go to tryRunAction; the rest fall back to about:blank commands
 * or the page's LinkCallback. tryRunAction shares static state across all instances:
 * currentAction, and a Timer that clears it after 2000 ms, so the same action repeated inside that
 * window is skipped. pay fills a RequestContent and hands it to i91pay with a PayResultCallback,
 * either directly or after the login gate. Static helpers build and execute specific NdAction
 * subclasses outside the repeat window.
 */
package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.pay.RequestContent;
import com.qd.netprotocol.NdDataConst;
import com.qd.smreader.AppConstants;
import com.qd.smreader.ApplicationInit;
import com.qd.smreader.common.ActivityStack;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.download.DownloadData;
import com.qd.smreader.favorite.model.BookMarkEntity;
import com.qd.smreader.favorite.model.FavoriteBook;
import com.qd.smreader.favorite.model.FavoriteComment;
import com.qd.smreader.util.DisplayUtil;
import com.qd.smreader.util.viewconfig.SkinManager;
import com.qd.smreader.zone.account.LoginGate;
import com.qd.smreader.zone.novelzone.TROChapterActivity;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.sessionmanage.UserSession;
import com.qd.smreaderlib.util.Logger;

import java.util.Locale;
import java.util.Timer;

public final class NdActionDispatcher {

	/**
	 * Shared by all dispatchers; it is non-null only while the 2000 ms repeat window after the
	 * last run action is open.
	 */
	private static Timer timer;
	/**
	 * Last action run through tryRunAction. It is package-visible so that ClearTimerTask can reset
	 * it when the window expires.
	 */
	static ActionParams currentAction;
	private static boolean enabled = true;
	/**
	 * Used to create actions and as the pay target in LoginPayCallback, which reads it directly.
	 */
	Activity activity;

	private NdActionDispatcher(Activity activity) {
		this.activity = activity;
	}

	public static NdActionDispatcher create(Activity activity) {
		return new NdActionDispatcher(activity);
	}

	/**
	 * Same as handleUrlWithClickId with a click id of 0.
	 */
	public final boolean handleUrl(WebView webView, String url, LinkCallback callback, ActionMessageHandler messageHandler, boolean needLogined) {
		return handleUrlWithClickId(webView, url, callback, messageHandler, needLogined, 0);
	}

	/**
	 * Returns true only when every piece of the URL was handled; an empty url gives false. Each
	 * parsed piece gets a clickId param holding the decimal form of clickId.
	 */
	public final boolean handleUrlWithClickId(WebView webView, String url, LinkCallback callback, ActionMessageHandler messageHandler, boolean needLogined, long clickId) {
		String[] actions = null;
		Logger.debug(url);
		if (!TextUtils.isEmpty(url)) {
			if (url.indexOf("ndaction:multiple") == 0) {
				// Drops the prefix, the one character after it, and the last character. For
				// example, "ndaction:multiple(a##b)" becomes "a##b", which splits into "a" and
				// "b".
				String temp = url.substring("ndaction:multiple".length() + 1, url.length() - 1);
				actions = temp.split("##");
			} else {
				actions = new String[] {
					url
				};
			}
		}

		if (actions != null) {
			boolean handled = true;
			boolean area = false;
			for (String action : actions) {
				// Reset for each piece so that one piece's success does not count for the next.
				area = false;
				ActionParams params = ActionParams.parse(action);
				if (params != null) {
					params.putParam("clickId", new StringBuilder(String.valueOf(clickId)).toString());
					area = tryRunAction(webView, params, messageHandler, needLogined);
				} else {
					// Text that does not parse may still be an about:blank?do command. Matching
					// uses a trimmed lowercase copy, while the values are read from the original
					// text.
					if (!TextUtils.isEmpty(action)) {
						String lower = action.toLowerCase(Locale.getDefault()).trim();
						if (lower.startsWith("about:blank?do")) {
							if (lower.contains("smssend")) {
								lower.substring(lower.indexOf("?") + 1);
								// getUrlParam searches a lowercased copy, so "&SPNO=" in the URL
								// also matches, but it returns the value in its original case, up
								// to the next '&'.
								String spno = UrlBuilder.unescape(getUrlParam(action, "&spno="));
								String text = UrlBuilder.unescape(getUrlParam(action, "&text="));
								ActionParams smsParams = new ActionParams(null);
								smsParams.setActionName("paysmssend");
								smsParams.putParam("phone", spno);
								smsParams.putParam("conent", text);
								// Runs PaySmsSendNdAction at once with hand-built params, outside
								// tryRunAction's repeat window.
								NdAction ndaction = new PaySmsSendNdAction();
								ndaction.setActivity(this.activity);
								ndaction.execute(smsParams);
								area = true;
							} else if (lower.contains("backtoclient")) {
								// A backtoclient command closes the hosting activity and counts as
								// handled.
								activity.finish();
								area = true;
							}
						}
					}
				}
				// The link callback is consulted only when a WebView is present, so openUrl, which
				// passes nulls, never reaches it.
				if (!area && null != webView && null != callback) {
					area = callback.handleLink(action);
				}
				// The &= makes a single unhandled piece turn the overall result false, while later
				// pieces still run.
				handled &= area;
			}
			return handled;
		}

		return false;
	}

	/**
	 * Runs a URL with no WebView, link callback or message handler.
	 */
	public final boolean openUrl(String url, boolean needLogined) {
		return handleUrl(null, url, null, null, needLogined);
	}

	/**
	 * Parses the item's URL and tags the params with the item and a source type before running: 0
	 * for a favorite book, 1 for a bookmark, 2 for a comment. An unparsable URL gives false.
	 */
	public final boolean handleFavorite(FavoriteBook book) {
		boolean area = false;
		String url = book.getUrl();
		Logger.debug(url);
		ActionParams params = ActionParams.parse(url);
		if (params != null) {
			params.setFavoriteBook(book);
			params.setSourceType(0);
			area = runAction(params);
		}
		return area;
	}

	public final boolean handleFavoriteItem(BookMarkEntity mark) {
		boolean area = false;
		String url = mark.getUrl();
		Logger.debug(url);
		ActionParams params = ActionParams.parse(url);
		if (params != null) {
			params.setBookMark(mark);
			params.setSourceType(1);
			area = runAction(params);
		}
		return area;
	}

	public final boolean handleFavoriteComment(FavoriteComment book) {
		boolean area = false;
		String url = book.getUrl();
		Logger.debug(url);
		ActionParams params = ActionParams.parse(url);
		if (params != null) {
			params.setFavoriteComment(book);
			params.setSourceType(2);
			area = runAction(params);
		}
		return area;
	}

	/**
	 * Null params give false; otherwise the action runs through tryRunAction with no WebView, no
	 * handler and no login requirement.
	 */
	public final boolean runAction(ActionParams urlParam) {
		return urlParam != null ? tryRunAction(null, urlParam, null, false) : false;
	}

	/**
	 * Returns true when the action is skipped as a repeat or when NdAction.handle returns 0.
	 * Returns false when no action object is created, handle returns nonzero, or anything is
	 * thrown.
	 */
	private boolean tryRunAction(WebView webView, ActionParams params, ActionMessageHandler messageHandler, boolean needLogined) {
		boolean handled = true;
		// By operator precedence, the action runs if it is "reload", if no window is open, if
		// there is no previous action, or if the params or URL differ. Example: tapping the same
		// link twice within 2000 ms finds the timer and currentAction set, equal params and the
		// same URL, so the second tap runs nothing and returns true.
		if (params != null && params.getAction() != null && params.getAction().equals("reload") || timer == null || currentAction == null || !currentAction.equals(params)
				|| !TextUtils.equals(currentAction.getUrl(), params.getUrl())) {
			currentAction = params;
			// Cancelling the previous timer makes each run restart the full 2000 ms window.
			cancelTimer();
			timer = new Timer();
			// ClearTimerTask runs on the Timer's own background thread and resets the static
			// fields there.
			timer.schedule(new ClearTimerTask(this), 2000L);
			try {
				NdAction action = NdAction.create(this.activity, params.getAction());
				if (action != null && action.handle(webView, params, messageHandler, needLogined) == 0) {
					return handled;
				}
				handled = false;
			} catch (Throwable tr) {
				handled = false;
				Logger.error(tr);
			}
		}
		return handled;
	}

	/**
	 * Returns "" when either argument is empty or the key is absent. Only a lowercase param can
	 * match, since it is searched for in the lowercased URL. Example: url "a&spno=123&text=hi"
	 * with param "&spno=" finds index 1, then the next '&' at 10, giving "123".
	 */
	public static String getUrlParam(String url, String param) {
		String result = "";
		if ((!TextUtils.isEmpty(param)) && (!TextUtils.isEmpty(url))) {
			String lowerUrl = url.toLowerCase(Locale.getDefault());
			int paramIndex = lowerUrl.indexOf(param);
			if (paramIndex >= 0) {
				int lastParamIndex = lowerUrl.indexOf("&", paramIndex + param.length());
				if (lastParamIndex >= 0 && lastParamIndex > paramIndex) {
					result = url.substring(paramIndex + param.length(), lastParamIndex).trim();
				} else {
					// With no later '&', the value runs to the end of the URL.
					result = url.substring(paramIndex + param.length()).trim();
				}
			}
		}
		return result;
	}

	/**
	 * Pays with a default request once the login gate calls back.
	 */
	public final void pay() {
		payAfterLogin((RequestContent) null);
	}

	public final void payAfterLogin(RequestContent request) {
		// Payment starts only from LoginPayCallback.logined, which carries the request through.
		LoginGate.getInstance().checkLogin(activity, new LoginPayCallback(this, request));
	}

	/**
	 * 
	 * @param content
	 *            包月交费项描述(如：”第001至002章,合计100点盘币,剩余243点盘币 ”)
	 */
	public final void payWithItem(Activity activity, String payType, String content) {
		// Empty content leaves request null, so pay builds a default one with the user info URL.
		RequestContent request = null;
		if (!TextUtils.isEmpty(content)) {
			request = new RequestContent();
			request.BuyItemInfo = content;
		}
		pay(activity, payType, request);
	}

	/**
	 * A missing session leaves the nickname and token empty. A null request is replaced by a new
	 * one with RequestUserInfoUrl set. A payType that is not an integer string makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public final void pay(Activity activity, String payType, RequestContent request) {
		String nickName = "";
		String token = "";
		UserSession session = SessionManager.getSession();
		if (session != null) {
			nickName = session.getNickName();
			token = session.getLoginToken();
		}
		if (request == null) {
			request = new RequestContent();
			request.RequestUserInfoUrl = UrlBuilder.buildUrl(AppConstants.USER_INFO_URL);
		}
		request.NickName = nickName;

		if (SessionManager.isLoggedIn()) {
			UserSession info = SessionManager.getSession();
			if (info != null && info.getUserName() != null) {
				// The user name is lowercased with the default locale.
				request.UserName = info.getUserName().toLowerCase(Locale.getDefault());
			}
		}

		if (!TextUtils.isEmpty(payType)) {
			request.PayType = Integer.valueOf(payType);
		}
		request.LoginToken = token;
		request.ColorMatrix = SkinManager.getInstance().getColorMatrix();
		request.Chlid = ApplicationInit.channelId;
		request.rechargeTip = SessionManager.getRechargeTip();

		// Started from a TROChapterActivity, the payment is shown on the activity that
		// ActivityStack returns for index 1.
		if (null != activity && activity instanceof TROChapterActivity) {
			activity = ActivityStack.getInstance().getActivity(1);
		}

		if (null != request) {
			request.AppID = AppConstants.APP_ID;
			request.MerchantID = AppConstants.MERCHANT_ID;
			request.MerchandiseID = AppConstants.MERCHANDISE_ID;
			request.MerchandiseName = AppConstants.MERCHANDISE_NAME;
			request.Chlid = ApplicationInit.channelId;
			request.WeiXinKey = AppConstants.WEIXIN_KEY;
			request.AppClientVer = ApplicationInit.versionName;
			request.AppServerVer = AppConstants.APP_SERVER_VER;

			request.L10n = DisplayUtil.getL10n();
		}

		// The callback keeps the possibly replaced activity and the filled request so that it can
		// react to the result.
		i91pay.pay(activity, request, new PayResultCallback(this, activity, request));
	}

	/**
	 * Always downloads in the background; null data throws NullPointerException with a message.
	 */
	public static void download(Activity activity, DownloadData data) {
		if (data == null) {
			throw new NullPointerException("DownloadData is null");
		}
		startDownload(activity, true, data);
	}

	/**
	 * 通过 NDAction 机制触发下载
	 * 
	 * @param activity
	 * @param isBackground
	 * @param data
	 */
	public static void startDownload(Activity activity, boolean isBackground, DownloadData data) {
		// Copies the DownloadData fields into DownloadNdAction params and executes at once,
		// outside the repeat window; data must be non-null.
		String url = data.getUrl();
		String fileName = data.getFileName();
		int type = data.getType();
		String savePath = data.getSavePath();
		int actionId = data.getActionId();
		int priorities = data.getPriority();
		DownloadNdAction downloadAction = new DownloadNdAction();
		downloadAction.setActivity(activity);
		downloadAction.execute(DownloadNdAction.createParams(isBackground, url, fileName, type, savePath, actionId, priorities));
	}

	/**
	 * Static, so any dispatcher or ClearTimerTask cancels the one shared timer; it does nothing
	 * when none is running.
	 */
	public static void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * The helpers below each parse or take params, attach a callback, and execute one specific
	 * NdAction directly. Each returns false only when the params are null.
	 */
	public static boolean readByte(String url, DataActionCallback listener) {
		ActionParams param = ActionParams.parse(url);
		if (null != param) {
			ReadBtyeNdAction action = new ReadBtyeNdAction();
			action.setListener(listener);
			action.execute(param);
			return true;

		}
		return false;
	}

	/**
	 * Takes params that are already parsed rather than a URL.
	 */
	public static boolean readAjax(ActionParams param, DataActionCallback callback) {
		if (null != param) {
			ReadAjaxNdAction action = new ReadAjaxNdAction();
			action.setListener(callback);
			action.execute(param);
			return true;

		}
		return false;
	}

	public static boolean searchBook(String url, ActionResultCallback callback) {
		ActionParams param = ActionParams.parse(url);
		if (null != param) {
			SearchBookNdAction action = new SearchBookNdAction();
			action.setListener(callback);
			action.execute(param);
			return true;

		}
		return false;
	}

	public static boolean readComment(String url, DataActionCallback listener) {
		ActionParams param = ActionParams.parse(url);
		if (null != param) {
			ReadCommentNdAction action = new ReadCommentNdAction();
			action.setListener(listener);
			action.execute(param);
			return true;

		}
		return false;
	}

	public static boolean readUserDo(Activity activity, String url, String stateType, Bundle bundle, ReadUserDoListener listener) {
		return readUserDoWithTitle(activity, url, stateType, bundle, listener, null);
	}

	/**
	 * Stores stateType under a key chosen by readuserdo_type; an unknown type adds nothing. A
	 * non-numeric type makes Integer.parseInt throw NumberFormatException.
	 */
	public static boolean readUserDoWithTitle(Activity activity, String url, String stateType, Bundle bundle, ReadUserDoListener listener, String pageTitle) {
		ActionParams param = ActionParams.parse(url);
		if (null != param) {
			String typeParams = param.getParam("readuserdo_type");
			if (!TextUtils.isEmpty(typeParams)) {
				// Each test parses the type string again, and the first matching group wins.
				if (NdDataConst.FrameUserDoType.FAVORITE.value == Integer.parseInt(typeParams) || // 订阅动作
						NdDataConst.FrameUserDoType.FLOWER.value == Integer.parseInt(typeParams) || // 打赏花
						NdDataConst.FrameUserDoType.EGG.value == Integer.parseInt(typeParams) || // 砸蛋
						NdDataConst.FrameUserDoType.COMMEND.value == Integer.parseInt(typeParams) || // 推荐
						NdDataConst.FrameUserDoType.PYH_COMMEND.value == Integer.parseInt(typeParams)
						|| // pyh推荐
						NdDataConst.FrameUserDoType.PRAISE.value == Integer.parseInt(typeParams)) // 赞
				{
					param.putParam("state_type", stateType);
				} else if (NdDataConst.FrameUserDoType.REVERT_COMMENT.value == Integer.parseInt(typeParams) || // 回复评论
						NdDataConst.FrameUserDoType.REVERT_REVERT.value == Integer.parseInt(typeParams)
						|| NdDataConst.FrameUserDoType.PYH_COMMENT.value == Integer.parseInt(typeParams)) {
					param.putParam("nick_name", stateType); // 目标用户昵称
				} else if (NdDataConst.FrameUserDoType.TICKET.value == Integer.parseInt(typeParams)
						|| NdDataConst.FrameUserDoType.HASTEN.value == Integer.parseInt(typeParams)) {
					param.putParam("res_type", stateType);
				} else if (NdDataConst.FrameUserDoType.FEEDBACK.value == Integer.parseInt(typeParams) || // 内容反馈
						NdDataConst.FrameUserDoType.PYH.value == Integer.parseInt(typeParams)) {
					param.putParam("conent", stateType); // 反馈内容
				} else if (NdDataConst.FrameUserDoType.AUTO_PAY.value == Integer.parseInt(typeParams)) {
					param.putParam("auto_action_url", stateType);
				} else if (NdDataConst.FrameUserDoType.SEARCH_FILTER.value == Integer.parseInt(typeParams)) {
					// For a search filter the bundle is attached and stateType is ignored.
					param.setBundle(bundle);
				} else if (NdDataConst.FrameUserDoType.SGIN_IN.value == Integer.parseInt(typeParams)) {
					param.putParam("state_type", stateType);
				}
				//添加PYH相关标题的
				if (!TextUtils.isEmpty(pageTitle) && (NdDataConst.FrameUserDoType.PYH_COMMENT.value == Integer.parseInt(typeParams) || NdDataConst.FrameUserDoType.PYH_REWARD.value == Integer.parseInt(typeParams))) {
					param.putParam("pyh_title", pageTitle);
				}
			}

			// The action runs even when readuserdo_type is missing, using the params as parsed.
			ReaduserdoNdAction action = new ReaduserdoNdAction();
			action.setActivity(activity);
			action.setListener(listener);
			action.execute(param);
			return true;

		}
		return false;
	}

	public static boolean readUserMessage(Activity activity, String url, String avatarUrl) {
		ActionParams param = ActionParams.parse(url);
		if (null != param) {
			// The avatar URL is passed on as the avatar_url param.
			param.putParam("avatar_url", avatarUrl);
			ReaduserMessageNdAction action = new ReaduserMessageNdAction();
			action.setActivity(activity);
			action.execute(param);
			return true;
		}
		return false;
	}
}
