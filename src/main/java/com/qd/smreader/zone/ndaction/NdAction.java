package com.qd.smreader.zone.ndaction;

import android.app.Activity;
import android.webkit.WebView;

import com.qd.netprotocol.NdDataConst.FrameUserDoType;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the in-app commands. An action runs from a web page (with its WebView) through
 * execute/handleRequest, or without a page through the flagged execute/handleRequestWithFlag;
 * a subclass overrides either pair.
 */
public abstract class NdAction {

	private static final Map<String, Class<? extends NdAction>> ACTIONS = new HashMap<String, Class<? extends NdAction>>();

	static {
		ACTIONS.put("about", AboutNdAction.class);
		ACTIONS.put("back", BackNdAction.class);
		ACTIONS.put("reload", ReloadNdAction.class);
		ACTIONS.put("closeform", CloseFormNdAction.class);
		ACTIONS.put("bookmark", BookMarkNdAction.class);
		ACTIONS.put("collection", CollectionNdAction.class);
		ACTIONS.put("add", AddNdAction.class);
		ACTIONS.put("appupdate", AppUpdateNdAction.class);
		ACTIONS.put("autoupgrade", AutoUpGradeNdAction.class);
		ACTIONS.put("callphone", CallPhoneNdAction.class);
		ACTIONS.put("callsmssend", CallSmsSendNdAction.class);
		ACTIONS.put("callalixpay", CallAlipayNdAction.class);
		ACTIONS.put("paysmssend", PaySmsSendNdAction.class);
		ACTIONS.put("bindphone", BindPhoneNdAction.class);
		ACTIONS.put("chat", ChatNdAction.class);
		ACTIONS.put("activityshare", ActivityShareNdAction.class);
		ACTIONS.put("share", ShareNdAction.class);
		ACTIONS.put("shareweixin", WXEntryNdAction.class);
		ACTIONS.put("addshelfbook", AddShelfBookNdAction.class);
		ACTIONS.put("download", DownloadNdAction.class);
		ACTIONS.put("readfeedback", ReadfeedbackNdAction.class);
		ACTIONS.put("readusermessage", ReaduserMessageNdAction.class);
		ACTIONS.put("readuserdo", ReaduserdoNdAction.class);
		ACTIONS.put("paypandacoin", RechargePandaCoinNdAction.class);
		ACTIONS.put("rechargepandacoin", RechargePandaCoinNdAction.class);
		ACTIONS.put("readonline", ReadOnlineNdAction.class);
		ACTIONS.put("readbook", ReadOnlineNdAction.class);
		ACTIONS.put("listenonline", ReadOnlineNdAction.class);
		ACTIONS.put("listenbook", ReadOnlineNdAction.class);
		ACTIONS.put("readcomic", ReadOnlineNdAction.class);
		ACTIONS.put("readmag", ReadOnlineNdAction.class);
		ACTIONS.put("read", ReadNdAction.class);
		ACTIONS.put("searchbook", SearchBookNdAction.class);
		ACTIONS.put("signnew", SignNewNdAction.class);
		ACTIONS.put("sign", SignNdAction.class);
	}

	private Activity activity;

	/**
	 * @return the action registered under the name, or null for an unknown name
	 */
	public static NdAction create(Activity activity, String name) {
		if (name == null) {
			return null;
		}
		Class<? extends NdAction> type = ACTIONS.get(name.toLowerCase(Locale.getDefault()));
		if (type == null) {
			return null;
		}
		try {
			NdAction action = type.newInstance();
			action.setActivity(activity);
			return action;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The user action of a readuserdo command; NONE for any other address.
	 */
	public static FrameUserDoType parseUserDoType(String href) {
		ActionParams params = ActionParams.parse(href);
		if (params == null || !"readuserdo".equals(params.getAction())) {
			return FrameUserDoType.NONE;
		}
		return FrameUserDoType.toFrameUserDoType(params.getParam("readuserdo_type"));
	}

	/**
	 * Whether the command is a vote for the book: flowers, eggs, a recommendation or praise.
	 */
	public static boolean isVoteAction(String href) {
		FrameUserDoType type = parseUserDoType(href);
		return type == FrameUserDoType.FLOWER || type == FrameUserDoType.EGG || type == FrameUserDoType.COMMEND
				|| type == FrameUserDoType.PYH_COMMEND || type == FrameUserDoType.PRAISE;
	}

	public abstract String getActionName();

	public final void setActivity(Activity activity) {
		this.activity = activity;
	}

	public final Activity getActivity() {
		return activity;
	}

	/**
	 * Runs the command the dispatcher parsed; 0 means handled.
	 */
	public final int handle(WebView webView, ActionParams params, ActionMessageHandler handler, boolean needLogin) {
		if (webView != null) {
			return execute(webView, params, handler);
		}
		return execute(params, handler, needLogin);
	}

	/**
	 * Runs the command with no page and no message handler.
	 */
	public final int execute(ActionParams params) {
		return execute(params, null, false);
	}

	protected int execute(WebView webView, ActionParams params, ActionMessageHandler handler) {
		return handleRequest(webView, params, handler);
	}

	protected int handleRequest(WebView webView, ActionParams params, ActionMessageHandler handler) {
		return 0;
	}

	protected int execute(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return handleRequestWithFlag(params, handler, flag);
	}

	protected int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean flag) {
		return 0;
	}
}
