/*
 * Entry point of a payment library. pay() stores the caller's callback and context in static
 * fields, copies the RequestContent into the shared order info and PayConfigHolder, and then
 * either sends an init request for one fixed pay type or opens the pay center. The package-private
 * helpers launchPayChannel, sendLoginTokenRequest and notifyConnectFailed read those same static
 * fields, so pay() must have run before any of them. Login() takes a similar route with its own
 * callback and listeners. The polled result starts as code 1 with "user canceled" on each pay(),
 * and setResult can replace it.
 */
package com.elvedor.android.open;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elvedor.android.app.BaseActivity;
import com.elvedor.android.app.PayOrderInfoManager;
import com.elvedor.android.app.i91PayChooseMoneyAlipayActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyBeanActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyBestpayActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyConstructionBankActivity;
import com.elvedor.android.app.i91PayChooseMoneyCreditActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyGooglePlayActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyOneClickActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyPayPalActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyUnicomQuickActivity;
import com.elvedor.android.app.i91PayChooseMoneyUnionPayActivtiy;
import com.elvedor.android.app.i91PayChooseMoneyVisaActivtiy;
import com.elvedor.android.app.i91PayOrderInfo;
import com.elvedor.android.app.i91PayPhoneCardRechargeActivity;
import com.elvedor.android.app.i91PaySmsRechargeActivity;
import com.elvedor.android.app.i91PayUnionBusRechargeActivity;
import com.elvedor.android.protocol.base.ConfigHolder;
import com.elvedor.android.protocol.base.ConfigManager;
import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestHolder;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.base.TokenRequest;
import com.elvedor.android.protocol.base.TokenRequestBody;
import com.elvedor.android.protocol.callback.LoginCallbackListener;
import com.elvedor.android.protocol.callback.LoginInfoListener;
import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.protocol.pay.RequestContent;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChannelItem;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ViewStyler;
import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.widget.LoadingDialog;

public class i91pay {

	public static int REQUEST_CODE_CREATEORDER = 9111;
	public static int REQUEST_CODE_RUN91PAY = 9113;
	public static String PACKAGE_NAME = "com.elvedor.android.app";

	/**
	 * Receives the outcome of pay() asynchronously. notifyConnectFailed reports code 2 through it
	 * with a localized message.
	 */
	public interface IPayCallback {

		public void onPayCallback(int resultCode, String errorMsg);
	}

	/**
	 * These fields are process-wide and set by pay() and Login(). A second pay() replaces the
	 * callback, context and request of the first.
	 */
	static IPayCallback payCallback = null;
	static Context context = null;
	static RequestContent requestContent = null;

	/**
	 * Looks up the message string by resource name at runtime and reports code 2. It needs both
	 * context and payCallback already set by pay().
	 */
	static void notifyConnectFailed() {
		String msg = context.getString(ResourceUtil.getResourceId(context,
				"string", "i91pay_connect_to_server_failed"));
		payCallback.onPayCallback(2, msg);
	}

	/**
	 * Last result, kept for polling through getResultCode and getErrorMsg. It is -1 until pay() or
	 * setResult runs.
	 */
	private static int resultCode = -1;
	private static String errorMsg = "";

	public interface ILoginCallback {

		public void onCallback(int resultCode, String errorMsg, Object response);
	}

	static ILoginCallback loginCallback = null;

	private static LoginInfoListener loginCallbackListener = new LoginInfoCallback();

	/**
	 * The credentials go into dataHolder and both listeners are registered before the init request
	 * is sent, so the asynchronous reply finds them in place. The wait cursor is shown with a null
	 * first argument.
	 */
	public static void Login(Context context, String name, String pwd,
			i91pay.ILoginCallback callback) {
		i91pay.context = context;
		ContextUtil.setContext(context);
		loginCallback = callback;

		ProtocolManager.getInstance().getRegistry()
				.addListener(loginCallbackListener);

		((ConfigHolder) dataHolder.body).userName = name;
		((ConfigHolder) dataHolder.body).password = pwd;

		BaseActivity
				.showWaitCursor(
						null,
						i91pay.context
								.getString(ResourceUtil
										.getResourceId(i91pay.context, "string",
												"i91pay_wait_for_initializing")));

		// Registered before sendInitRequest, so this listener is already in place when the request
		// goes out.
		ProtocolManager.getInstance().getRegistry()
				.addListener(loginResultListener);

		// Uses the merchant id that the last prepareOrder stored; Login itself never assigns it.
		RequestSender.getInstance().sendInitRequest(i91pay.context,
				PayConfigHolder.merchantId);
	}

	/**
	 * Returns false with no side effects when any argument is null. A true result only means the
	 * order was prepared, and the payment outcome arrives later through the callback.
	 */
	public static boolean pay(Context context, RequestContent requestContent,
			IPayCallback callback) {
		if (context == null || requestContent == null || callback == null)
			return false;

		ContextUtil.setContext(context);

		payCallback = callback;
		i91pay.context = context;
		// Default outcome. It stays code 1 unless a later step calls setResult.
		setResult(1, "user canceled");
		PayConfigHolder.setInnerNet(requestContent.IsInnerNet);

		prepareOrder(requestContent);

		return true;
	}

	/**
	 * Shared request holder. Login casts its body to ConfigHolder, so the body must be of that
	 * type.
	 */
	static RequestHolder dataHolder = new RequestHolder();

	/**
	 * Used for one channel in place of an activity. It inflates a layout, finds and styles views
	 * by resource name, and hands the dialog to the ok button's listener.
	 */
	private static void showWebsiteRechargeDialog(Context context) {
		View layout = View.inflate(context, ResourceUtil.getResourceId(context,
				"layout", "i91pay_website_recharge"), null);
		View line = layout.findViewById(ResourceUtil.getResourceId(context,
				"id", "i91pay_dialog_line"));
		ViewStyler.getInstance().applyLineStyle(line, false);
		TextView title = (TextView) layout.findViewById(ResourceUtil
				.getResourceId(context, "id", "i91pay_website_recharge_title"));
		ViewStyler.getInstance().applyTextStyle(title, false);

		Dialog dialog = new LoadingDialog(context, layout);
		Button btn_ok = (Button) layout.findViewById(ResourceUtil
				.getResourceId(context, "id", "ok"));
		ViewStyler.getInstance().applyButtonStyle(btn_ok, false);
		btn_ok.setOnClickListener(new WebsiteRechargeClickListener(dialog));
		dialog.show();
	}

	private static void prepareOrder(RequestContent requestContent) {
		i91pay.requestContent = requestContent;
		ConfigManager.getInstance().appServerVer = requestContent.AppServerVer;
		ConfigManager.getInstance().appClientVer = requestContent.AppClientVer;
		ConfigManager.getInstance().buyItemInfo = requestContent.BuyItemInfo;

		i91PayOrderInfo pOrderInfo = PayOrderInfoManager
				.getPayOrderInfoManager().getPayOrderInfo();
		pOrderInfo.MerchantID = requestContent.MerchantID;
		pOrderInfo.MerchandiseID = requestContent.MerchandiseID;
		pOrderInfo.MerchandiseName = requestContent.MerchandiseName;
		pOrderInfo.CooperatorOrderSerial = requestContent.CooperatorOrderSerial;
		pOrderInfo.UserID = requestContent.UserID;
		pOrderInfo.UserName = requestContent.UserName;
		pOrderInfo.LoginToken = requestContent.LoginToken;
		pOrderInfo.NickName = requestContent.NickName;
		pOrderInfo.PandaCoins = requestContent.PandaCoins;
		pOrderInfo.GiftCoins = requestContent.GiftCoins;
		pOrderInfo.UserVipLevelBitmap = requestContent.UserVipLevelBitmap;
		pOrderInfo.UserHeadImgBitmap = requestContent.UserHeadImgBitmap;
		pOrderInfo.RequestUserInfoUrl = requestContent.RequestUserInfoUrl;
		pOrderInfo.ColorMatrix = requestContent.ColorMatrix;
		pOrderInfo.PackageName = requestContent.PackageName;

		PayConfigHolder.appId = requestContent.AppID;
		PayConfigHolder.merchantId = requestContent.MerchantID;
		PayConfigHolder.merchandiseId = requestContent.MerchandiseID;
		PayConfigHolder.version = requestContent.Ver;
		PayConfigHolder.merchandiseName = requestContent.MerchandiseName;
		PayConfigHolder.channelId = requestContent.Chlid;
		PayConfigHolder.weiXinKey = requestContent.WeiXinKey;
		PayConfigHolder.l10n = requestContent.L10n;
		// A PayType of 0 or more selects a single channel, and a negative value shows the full pay
		// center. For example, PayType 3 sends the init request so launchPayChannel can later look
		// up channel 3, while PayType -1 opens the pay center at once.
		PayConfigHolder.usePayType = requestContent.PayType >= 0 ? true : false;

		ViewStyler.getInstance().applyColorMatrix(requestContent.ColorMatrix);

		if (requestContent.PayType >= 0) {
			// The listener is added before the request so the init reply is handled.
			ProtocolManager.getInstance().getRegistry()
					.addListener(payResultListener);
			RequestSender
					.getInstance()
					.sendInitRequest(context,
							PayConfigHolder.merchantId, "9");

		} else
			PayStarter.getInstance().startPayCenter(requestContent,
					ContextUtil.getContext(), true);
	}

	/**
	 * Maps the channel's name to a target activity by exact string match. A name that matches none
	 * of the branches leaves actClass null, and nothing is started.
	 */
	private static void startRechargeActivity(ChannelItem item,
			Context context) {
		Class actClass = null;
		Boolean jumpUnicomShop = false;
		if (TextUtils.equals("\u624b\u673a\u5145\u503c\u5361", item.name))
			actClass = i91PayPhoneCardRechargeActivity.class;
		else if (TextUtils.equals("\u8d22\u4ed8\u901a", item.name))
			actClass = i91PayChooseMoneyOneClickActivtiy.class;
		else if (TextUtils.equals("\u652f\u4ed8\u5b9d", item.name))
			actClass = i91PayChooseMoneyAlipayActivtiy.class;
		else if (TextUtils.equals("\u8bdd\u8d39\u5145\u503c", item.name))
			actClass = i91PaySmsRechargeActivity.class;
		else if (TextUtils.equals("\u50a8\u84c4\u5361", item.name))
			actClass = i91PayChooseMoneyCreditActivtiy.class;
		else if (TextUtils.equals("\u4fe1\u7528\u5361", item.name))
			actClass = i91PayChooseMoneyVisaActivtiy.class;
		else if (TextUtils.equals("\u5fae\u4fe1\u652f\u4ed8", item.name)) {
			// The WeChat pay entry activity lives in the host app's package
			String mPackageName = PayOrderInfoManager.getPayOrderInfoManager()
					.getPayOrderInfo().PackageName;
			// When the order carries no package name, one of two fixed package names is chosen by
			// comparing MerchantID with 100001.
			if (TextUtils.isEmpty(mPackageName)) {
				if (PayOrderInfoManager.getPayOrderInfoManager()
						.getPayOrderInfo().MerchantID == 100001L)
					mPackageName = "com.qd.smreader";
				else
					mPackageName = "com.nd.android.pandareader";
			}
			String className = mPackageName + ".wxapi.WXPayEntryActivity";
			// If the host app lacks the class, the stack trace is printed and actClass stays null,
			// so the method ends without starting anything.
			try {
				actClass = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				actClass = null;
			}
			Log.e("i91PayCenterActivity", "WeiXinPay's class name="
					+ className);
		} else if (TextUtils.equals("\u5efa\u884cWAP", item.name))
			actClass = i91PayChooseMoneyConstructionBankActivity.class;
		else if (TextUtils.equals("91\u7f51\u7ad9", item.name)) {
			// This channel shows a dialog and returns before any intent is built.
			showWebsiteRechargeDialog(context);
			return;
		} else if (TextUtils.equals("91\u8c46", item.name))
			actClass = i91PayChooseMoneyBeanActivtiy.class;
		else if (TextUtils.equals("\u8054\u901a\u5feb\u6377\u652f\u4ed8", item.name))
			actClass = i91PayChooseMoneyUnicomQuickActivity.class;
		else if (TextUtils.equals("\u8054\u901a\u6c83\u9605\u8bfb", item.name)) {
			// Shares the SMS recharge activity. Only the JumpUnicomShop extra set to true
			// distinguishes this channel.
			actClass = i91PaySmsRechargeActivity.class;
			jumpUnicomShop = true;
		} else if (TextUtils.equals("GooglePlay", item.name))
			actClass = i91PayChooseMoneyGooglePlayActivtiy.class;
		else if (TextUtils.equals("PayPal", item.name))
			actClass = i91PayChooseMoneyPayPalActivtiy.class;
		else if (TextUtils.equals("\u7ffc\u652f\u4ed8", item.name))
			actClass = i91PayChooseMoneyBestpayActivtiy.class;
		else if (TextUtils.equals("\u94f6\u8054", item.name))
			actClass = i91PayChooseMoneyUnionPayActivtiy.class;
		else if (TextUtils.equals("\u94f6\u8054\u5546\u52a1POS\u901a", item.name))
			actClass = i91PayUnionBusRechargeActivity.class;

		// The three extras are set on every launch, and JumpUnicomShop is false except for one
		// channel.
		if (actClass != null) {
			Intent intent = new Intent(context, actClass);
			intent.putExtra("needQuitOrNot", true);
			intent.putExtra("JumpUnicomShop", jumpUnicomShop);
			intent.putExtra("goNextDirect", true);
			context.startActivity(intent);
		}
	}

	private static PayInitListener payResultListener = new PayInitCallback();
	private static PayInitListener loginResultListener = new LoginStateCallback();
	private static LoginCallbackListener queryResultListener = new LoginResultCallback();

	/**
	 * Looks up the channel for the PayType saved by prepareOrder, and does nothing when the lookup
	 * returns null. It starts the activity with the ContextUtil context rather than the static
	 * field.
	 */
	static void launchPayChannel() {
		ChannelItem item = AppConfig.getInstance().getChannelItem(
				requestContent.PayType);

		if (item != null)
			startRechargeActivity(item, ContextUtil.getContext());
	}

	/**
	 * Registers the token listener, then encrypts the login token with AES using the configured
	 * LocalKey converted by CryptoUtil.toBytes. If encryption throws, it reports a connection
	 * failure and sends nothing.
	 */
	static void sendLoginTokenRequest() {

		ProtocolManager.getInstance().getRegistry()
				.addListener(queryResultListener);

		TokenRequest request = new TokenRequest();

		String token = requestContent.LoginToken;
		try {
			byte[] encrypted = AesCipher.encrypt(null, token.getBytes(),
					CryptoUtil.toBytes(AppConfig.getInstance().getConfig().LocalKey));
			// Hex-encodes the ciphertext so the bytes travel as text in the request body.
			token = CryptoUtil.toHexString(encrypted);
		} catch (Exception e) {
			e.printStackTrace();
			notifyConnectFailed();
			return;
		}

		((TokenRequestBody) request.body).token = token;

		RequestSender.getInstance().sendTokenRequest(request, context);
	}

	public static String getErrorMsg() {
		return errorMsg;
	}

	public static int getResultCode() {
		return resultCode;
	}

	/**
	 * Replaces code and message together, and the getters return whatever was set last.
	 */
	public static void setResult(int code, String msg) {
		resultCode = code;
		errorMsg = msg;
	}

	public static IPayCallback getCallback() {
		return payCallback;
	}

	private static void retryChannelPay() {
		launchPayChannel();
	}
}
