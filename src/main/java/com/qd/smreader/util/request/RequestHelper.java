/*
 * Static helpers that start account and sale requests through an NdDataHandler. Most of them
 * return early when the user is not logged in or no handler is given. They build a cache key from
 * the request type, act number and result class, and pass the expanded URL to fetchAsyncWithTag.
 * Sale data takes two steps: a read-byte action resolves the address, and SaleRequestAction then
 * fetches it. The 1028 call-up is throttled by a send time kept in CacheStore.
 */
package com.qd.smreader.util.request;

import android.text.TextUtils;

import com.qd.netprotocol.NdCallUpData;
import com.qd.netprotocol.NdInvitationData;
import com.qd.netprotocol.NdPersonalData;
import com.qd.netprotocol.NdSaleData;
import com.qd.netprotocol.NdUnReadCommentData;
import com.qd.smreader.AppConstants;
import com.qd.smreader.common.UrlBuilder;
import com.qd.smreader.common.pull.NdDataHandler;
import com.qd.smreader.common.pull.RequestType;
import com.qd.smreader.common.pull.ResultListener;
import com.qd.smreader.util.CacheStore;
import com.qd.smreader.zone.loder.SaleDataLoader;
import com.qd.smreader.zone.ndaction.DataActionCallback;
import com.qd.smreader.zone.ndaction.NdActionDispatcher;
import com.qd.smreader.zone.sessionmanage.SessionManager;
import com.qd.smreader.zone.style.StyleFormManager;

import java.util.concurrent.Future;

public final class RequestHelper {

	/**
	 * 个人信息
	 */
	public final static Future<NdPersonalData> requestPersonalData(NdDataHandler ndDataHandler,
			ResultListener<NdPersonalData> listener, boolean bstartAsync) {
		Future<NdPersonalData> future = null;
		// Returns null rather than a Future in three cases: logged out, no handler, or a zone
		// config without a user-info address. Callers must null-check the result.
		if (SessionManager.isLogin() == false || ndDataHandler == null) {
			return null;
		}
		String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, 1029, null, null, NdPersonalData.class);
		if (StyleFormManager.getZoneConfig() == null
				|| TextUtils.isEmpty(StyleFormManager.getZoneConfig().UserInfoUrl)) {
			return null;
		}
		String personalDataActUrl = UrlBuilder.buildUrl(StyleFormManager.getZoneConfig().UserInfoUrl);
		// bstartAsync is passed straight through, and the Future is whatever the handler returns
		// for act 1029.
		future = ndDataHandler.fetchAsyncWithTag(RequestType.ACT, 1029, personalDataActUrl, NdPersonalData.class, null,
				cacheKey, listener, bstartAsync);
		return future;
	}

	/**
	 * 未去评论
	 */
	public final static void requestUnreadComments(final NdDataHandler ndDataHandler,
			final ResultListener<NdUnReadCommentData> listener) {
		if (SessionManager.isLogin() == false || ndDataHandler == null) {
			return;
		}

		// Unlike the other requests, this address is a fixed constant, so no zone config check is
		// needed.
		String requestActUrl = AppConstants.UNREAD_COMMENT_URL;
		String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, 9003, null, null, NdUnReadCommentData.class);
		requestActUrl = UrlBuilder.buildUrl(requestActUrl);
		ndDataHandler.fetchAsyncWithTag(RequestType.ACT, 9003, requestActUrl, NdUnReadCommentData.class, null, cacheKey, listener, true);
	}

	/**
	 * 1028接口
	 */
	public final static void requestCallUp(NdDataHandler ndDataHandler, int iCallType) {
		if (SessionManager.isLogin() == false || ndDataHandler == null) {
			return;
		}

		// This is the last send time in milliseconds. The default of -1 means never sent, which
		// skips the throttle below.
		long last1028 = (Long) CacheStore.getValue("USERDATA", "lastRequestAct1028", Integer.valueOf(-1), long.class);
		boolean reluctant = true;// 距上次请求是否已超期
		if (last1028 != -1) {
			Long setting = (Long) CacheStore.getValue("setting", "act1028Overdue", Integer.valueOf(-1), long.class);
			// Worked case: last send at 10000, overdue setting 60000, now 50000. That gives 40000
			// <= 60000, so the call returns without a request. With the setting missing (-1), any
			// non-negative gap passes.
			if (System.currentTimeMillis() - last1028 <= setting) {
				reluctant = false;
			}
		}
		String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, 1028, null, null, NdCallUpData.class);

		if (!reluctant) {
			return;
		}
		if (StyleFormManager.getZoneConfig() == null
				|| TextUtils.isEmpty(StyleFormManager.getZoneConfig().callUpUrl)) {
			return;
		}
		String personalDataActUrl = UrlBuilder.buildUrl(StyleFormManager.getZoneConfig().callUpUrl);
		personalDataActUrl = UrlBuilder.addParam(personalDataActUrl, "CallType", String.valueOf(iCallType));
		CallUpCallback callUpCallback = new CallUpCallback();
		ndDataHandler.fetchAsyncWithTag(RequestType.ACT, 1028, personalDataActUrl, NdCallUpData.class, null, cacheKey, callUpCallback,
				true);
		// The time is written once the fetch is started, not when it succeeds. It is only written
		// on this path, so a missing callUpUrl leaves the throttle untouched.
		CacheStore.putValue("USERDATA", "lastRequestAct1028", System.currentTimeMillis(), long.class);
	}

	/**
	 * 查询是否有邀送经验的URL
	 */
	public final static void requestInvitation(NdDataHandler ndDataHandler, String bookCode,
			ResultListener<NdInvitationData> listener) {
		if (SessionManager.isLogin() == false || ndDataHandler == null) {
			return;
		}
		String invitationUrl = "";
		String cacheKey = NdDataHandler.buildCacheKey(RequestType.ACT, 2027, null, null, NdInvitationData.class);
		// bookCode itself becomes the request address. When it is null or empty, nothing is sent
		// and the listener is never called.
		if (!TextUtils.isEmpty(bookCode)) {
			invitationUrl = UrlBuilder.buildUrl(bookCode);
			ndDataHandler.fetchAsyncWithTag(RequestType.ACT, 2027, invitationUrl, NdInvitationData.class, null, cacheKey, listener,
					true);
		}
	}

	/**
	 * 读取销售路线
	 */
	public final static void requestSaleData(NdDataHandler ndDataHandler,
			final ResultListener<NdSaleData> listener) {
		// There is no login check here, unlike the other requests. The address comes from a
		// read-byte action, with its marks replaced.
		String pandamulitywmlurl = StyleFormManager.buildReadByteAction("pandamulitywmlurl");
		pandamulitywmlurl = StyleFormManager.replaceMarks(pandamulitywmlurl);
		// The loader is reset before the handler and address are checked, so a call that sends
		// nothing still clears the current sale data.
		SaleDataLoader.getInstance().reset();
		if (ndDataHandler != null && !TextUtils.isEmpty(pandamulitywmlurl)) {
			DataActionCallback callback = new SaleRequestAction(ndDataHandler, listener);
			// readByte receives SaleRequestAction as its callback, and that class issues the
			// NdSaleData fetch for listener.
			NdActionDispatcher.readByte(pandamulitywmlurl, callback);
		}
	}

	/**
	 * 异步请求,自动开启线程
	 */
	public final static void postRequestAsync(String star, String app, String netway, String channel, String imei, String identity, String es) {
		// Each call starts a new thread and returns at once.
		new ErrorReportThread(star, app, netway, channel, imei, identity, es).start();
	}
}
