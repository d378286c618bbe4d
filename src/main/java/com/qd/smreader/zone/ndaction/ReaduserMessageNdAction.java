/*
 * Handles "readusermessage". For a logged-in user it fills a message entry from the avatar, sender
 * id and nickname params, then requests the user's personal data. The result goes to the
 * PersonalDataCallback that was created with this action.
 */
package com.qd.smreader.zone.ndaction;

import android.webkit.WebView;

import com.qd.netprotocol.NdMessageData;
import com.qd.netprotocol.NdPersonalData;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.request.RequestHelper;
import com.qd.smreader.zone.sessionmanage.SessionManager;

/**
 * 发送留言
 */
public class ReaduserMessageNdAction extends NdAction
{
	/**
	 * Package-private, so other classes in this package can read it; set from the "sendid" param.
	 */
	String senderId;//留言的人

	NdMessageData.Entry messageEntry;

	private ResultListener<NdPersonalData> callback = new PersonalDataCallback(this);

	@Override
	protected final int handleRequest(WebView webView, ActionParams actionParams, ActionMessageHandler actionMessageHandler)
	{
		super.handleRequest(webView, actionParams, actionMessageHandler);
		// Without a session nothing is built or requested, but 0 is still returned.
		if (SessionManager.isLoggedIn())
		{
			messageEntry = new NdMessageData.Entry();
			messageEntry.sendHeadImg = actionParams.getParam("avatar_url");
			senderId = actionParams.getParam("sendid");
			messageEntry.sendId = senderId;
			messageEntry.sendNickName = actionParams.getParam("nickname");
			RequestHelper.requestPersonalData(new NdDataHandler(), callback, false);
		}
		return 0;
	}

	@Override
	protected final int handleRequestWithFlag(ActionParams params, ActionMessageHandler handler, boolean isReloadPage)
	{
		super.handleRequestWithFlag(params, handler, isReloadPage);
		// Runs the normal handling with a null WebView, which handleRequest only forwards to the
		// base handler.
		handleRequest(null, params, handler);
		return 0;
	}

	@Override
	public final String getActionName()
	{
		return "readusermessage";
	}
}
