/*
 * Shows the recharge center: a three-column grid of payment channels, filtered from the app config
 * for this device and user, and routes a tapped channel to the screen that handles it. onCreate
 * only reads the intent extras and shows a wait cursor. Each onResume fills the title and tip
 * views, registers the static init listener, sends a PAY_INIT request, publishes itself as the
 * static instance, rebuilds the grid and stamps a fresh cooperator order serial. The static
 * helpers reach the live screen through instance, and refreshPayCenter rebuilds the notice, the
 * channel list and the grid. A payType extra bypasses the grid: the matching channel is launched
 * and this screen finishes.
 */
package com.elvedor.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.open.i91pay;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.base.RequestType;
import com.elvedor.android.protocol.base.TokenRequest;
import com.elvedor.android.protocol.base.TokenRequestBody;
import com.elvedor.android.protocol.callback.LoginCallbackListener;
import com.elvedor.android.protocol.callback.PayInitListener;
import com.elvedor.android.util.AdInfo;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChannelGroup;
import com.elvedor.android.util.ChannelItem;
import com.elvedor.android.util.ContextUtil;
import com.elvedor.android.util.DeviceUtils;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.PayRate;
import com.elvedor.android.util.PayRateConfig;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.elvedor.android.util.ViewStyler;
import com.elvedor.android.widget.ChoosePayTypeSource;
import com.elvedor.android.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

//充值支付中心
public class i91PayCenterActivity extends BaseActivity implements
		ChoosePayTypeSource {
	/**
	 * Assigned in onResume and cleared in onDestroy; refreshInstance skips it while it is null.
	 */
	static i91PayCenterActivity instance = null;
	/**
	 * Static, so one listener object serves every instance; it only reaches a screen through
	 * instance.
	 */
	private static PayInitListener payCenterListener = new PayCenterInitListener();
	/**
	 * Registered as the login listener by sendLoginToken just before the token request goes out.
	 */
	private static LoginCallbackListener queryCallback = new PayCenterLoginListener();
	/**
	 * Forwarded unchanged to every launched channel screen as the "needQuitOrNot" extra.
	 */
	private boolean needQuitOrNot = false;
	/**
	 * Raw list of ChannelItem filled by filterPayTypes and sorted by sortAndSelectFirst; grid cell
	 * indexes and the ChoosePayTypeSource methods all index into it.
	 */
	ArrayList payTypes = new ArrayList();
	ChannelItem selectedPayType = null;
	/**
	 * Channel name stored under the "lastpayid" preference; getData marks the channel with this
	 * exact name so the grid shows the last-used badge.
	 */
	private String lastPayId = null;
	/**
	 * A single wrapper reused by every getData call, so each call overwrites the fields returned
	 * by the previous one.
	 */
	private ChoosePayTypeDataWrapper payTypeData = null;
	/**
	 * -1 means no channel was requested; otherwise it is the "payType" extra, reset to -1 once the
	 * channel is found and launched.
	 */
	private int requestedPayType = -1;
	private String rechargeTip = "";

	/**
	 * Handles the "91网站" channel by showing an information dialog instead of starting a screen;
	 * the OK button dismisses it through PayCenterDismissListener.
	 */
	private void showWebsiteRechargeDialog() {
		View dialogView = View
				.inflate(
						this,
						ResourceUtil.getResourceId(this.getApplication(), "layout",
								"i91pay_website_recharge"), null);
		View line = dialogView.findViewById(ResourceUtil.getResourceId(
				this.getApplication(), "id", "i91pay_dialog_line"));
		ViewStyler.getInstance().styleDivider(line, false);
		TextView titleView = (TextView) dialogView.findViewById(ResourceUtil
				.getResourceId(this.getApplication(), "id", "i91pay_website_recharge_title"));
		ViewStyler.getInstance().styleTitle(titleView, false);

		Dialog dialog = new LoadingDialog(this, dialogView);
		Button okButton = (Button) dialogView.findViewById(ResourceUtil.getResourceId(
				this.getApplication(), "id", "ok"));
		ViewStyler.getInstance().styleButton(okButton, false);
		okButton.setOnClickListener(new PayCenterDismissListener(this,dialog));
		dialog.show();
	}

	/**
	 * When findChannel returns null, nothing is launched and requestedPayType keeps its value, but
	 * refreshPayCenter still finishes the screen.
	 */
	private void openRequestedPayType() {
		ChannelItem channel = AppConfig.getInstance().findChannel(requestedPayType);
		if (channel != null) {
			selectedPayType = channel;
			requestedPayType = -1;
			launchPayType();
		}
	}
	
	/**
	 * Maps selectedPayType.name by exact string to the screen that handles it, so selectedPayType
	 * must be set first; a name matching no branch leaves target null and the tap does nothing.
	 */
	final void launchPayType() {
		Class target = null;
		Boolean jumpUnicomShop = false;
		if (TextUtils.equals("手机充值卡", selectedPayType.name)) {
			target = i91PayPhoneCardRechargeActivity.class;
		} else if (TextUtils.equals("财付通", selectedPayType.name)) {
			target = i91PayChooseMoneyOneClickActivtiy.class;
		} else if (TextUtils.equals("支付宝", selectedPayType.name)) {
			target = i91PayChooseMoneyAlipayActivtiy.class;
		} else if (TextUtils.equals("话费充值", selectedPayType.name)) {
			target = i91PaySmsRechargeActivity.class;
		} else if (TextUtils.equals("储蓄卡", selectedPayType.name)) {
			target = i91PayChooseMoneyCreditActivtiy.class;
		} else if (TextUtils.equals("信用卡", selectedPayType.name)) {
			target = i91PayChooseMoneyVisaActivtiy.class;
		} else if (TextUtils.equals("微信支付", selectedPayType.name)) {
			// The "微信支付" target is a class inside the host package; an empty PackageName falls
			// back to one of two package names chosen by MerchantID.
			String packageName = PayOrderInfoManager.getPayOrderInfoManager()
					.getPayOrderInfo().PackageName;
			if (TextUtils.isEmpty(packageName))
			{
				if(PayOrderInfoManager.getPayOrderInfoManager()
						.getPayOrderInfo().MerchantID == 100001)
				{
					packageName = "com.qd.smreader";
				}
				else
				{
					packageName = "com.nd.android.pandareader";
				}
			}
			
			String weXinTarget = packageName + ".wxapi.WXPayEntryActivity";
			try {
				// If the class is not found, target stays null, so no screen starts and only the
				// log line records the attempt.
				target = Class.forName(weXinTarget);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				target = null;
			}
			Log.e("i91PayCenterActivity", "WeiXinPay's class name=" + weXinTarget);
		} else if (TextUtils.equals("建行WAP", selectedPayType.name)) {
			target = i91PayChooseMoneyConstructionBankActivity.class;
		} else if(TextUtils.equals("91网站", selectedPayType.name)) {		
			showWebsiteRechargeDialog();
			return;
		} else if(TextUtils.equals("91豆", selectedPayType.name)) {
			target = i91PayChooseMoneyBeanActivtiy.class;
		} else if(TextUtils.equals("联通快捷支付", selectedPayType.name)) {
			target = i91PayChooseMoneyUnicomQuickActivity.class;
		} else if (TextUtils.equals("联通沃阅读", selectedPayType.name)) {
			// "联通沃阅读" reuses the SMS recharge screen, told by the JumpUnicomShop flag to take its
			// other path.
			target = i91PaySmsRechargeActivity.class;
			jumpUnicomShop = true;
		}else if(TextUtils.equals("GooglePlay", selectedPayType.name)) {
			
			String packageName = PayOrderInfoManager.getPayOrderInfoManager()
					.getPayOrderInfo().PackageName;
				target = i91PayChooseMoneyGooglePlayActivtiy.class;
		}else if(TextUtils.equals("PayPal", selectedPayType.name)) {
			target = i91PayChooseMoneyPayPalActivtiy.class;
		}else if(TextUtils.equals("翼支付", selectedPayType.name)) {
			target = i91PayChooseMoneyBestpayActivtiy.class;
		}else if(TextUtils.equals("银联", selectedPayType.name)) {
			target = i91PayChooseMoneyUnionPayActivtiy.class;
		}else if (TextUtils.equals("银联商务POS通", selectedPayType.name)) {
			target = i91PayUnionBusRechargeActivity.class;
		}

		if (target != null) {
			Intent intent = new Intent(this, target);
			intent.putExtra("needQuitOrNot", needQuitOrNot);
			intent.putExtra("JumpUnicomShop", jumpUnicomShop);
			// onActivityResult decides by the global i91pay result code, not by this request code
			// or by resultCode.
			startActivityForResult(intent, 1000);
		}
	}

	/**
	 * Lays out payTypes as rows of three fixed 90dp cells separated by weighted spacer views, with
	 * a dotted divider between rows but not after the last one. Does nothing for a missing layout
	 * or an empty list.
	 */
	private void buildPayTypeGrid(LinearLayout layout) {
		if ((layout == null) || (payTypes == null) || (payTypes.isEmpty())) {
			return;
		}
		int gridPadding = NetworkUtil.dipToPx(15.5f);
		int rowPadding = NetworkUtil.dipToPx(10.0f);

		layout.setPadding(gridPadding, 0, gridPadding, 0);
		LayoutInflater inflater = getLayoutInflater();
		int childResId = ResourceUtil.getResourceId(this.getApplication(), "layout",
				"i91pay_choose_paytype");

		int pays = payTypes.size();
		// Rounds up: with 7 channels, 7 % 3 is 1, so rows = 2 + 1 = 3, and the last row holds
		// indexes 6, 7 and 8.
		int rows = (pays % 3 == 0) ? (pays / 3) : (pays / 3 + 1);
		LinearLayout.LayoutParams rowlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rowlayoutParams.topMargin = NetworkUtil.dipToPx(23.0f);

		LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(
				NetworkUtil.dipToPx(90.0f), LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams gapParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gapParams.weight = 1.0f;

		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int r = 0; r < rows; r++) {
			LinearLayout rlayout = new LinearLayout(this);
			rlayout.setOrientation(LinearLayout.HORIZONTAL);
			rlayout.setPadding(rowPadding, 0, rowPadding, 0);

			for (int c = 0; c < 3; c++) {
				View child = inflater.inflate(childResId, null, false);
				int childIndex = r * 3 + c;
				// Cells past the end (7 and 8 in that example) are still inflated and added, but
				// stay blank and get no click listener, which keeps the last row aligned with the
				// columns above.
				if (childIndex < pays) {
					ChoosePayTypeDataWrapper data = getData(childIndex);
					((TextView) child.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "grid_paytype_title")))
							.setText(data.Name);

					TextView bottom = (TextView) child
							.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "grid_paytype_bottom"));
					if(!TextUtils.isEmpty(data.Bottom)){
						bottom.setText(data.Bottom);
						bottom.setVisibility(View.VISIBLE);
					}else {
						bottom.setText("");
						bottom.setVisibility(View.GONE);
					}

					((ImageView) child
							.findViewById(ResourceUtil.getResourceId(this.getApplication(), "id", "grid_paytype_image")))
							.setImageResource(ResourceUtil.getResourceId(this.getApplication(), "drawable",
									data.ResKey));
					ImageView subscriptImage =  (ImageView) child
							.findViewById(ResourceUtil.getResourceId(this.getApplication(), "id", "grid_paytype_subscript_image"));
					// The corner image shows for the last-used channel or for a channel with left
					// text; the last-used badge wins when both apply.
					if( data.KeyFlag || !TextUtils.isEmpty(data.Left)) {
						subscriptImage.setVisibility(View.VISIBLE);
					}else{
						subscriptImage.setVisibility(View.GONE);
					}

					if( data.KeyFlag){
						subscriptImage.setImageResource(ResourceUtil.getResourceId(this.getApplication(), "drawable", "recharge_last"));
					}else if(!TextUtils.isEmpty(data.Left)){
						Bitmap bmp = NetworkUtil.textToBitmap(data.Left);
						subscriptImage.setImageBitmap(bmp);
					}
					
					// The listener holds the payTypes index, so the list must not be reordered
					// while this grid is on screen.
					child.setOnClickListener(new PayCenterItemClickListener(this,childIndex));
				}

				rlayout.addView(child, cellParams);
				if (c != 2) {
					// Only between cells: two spacers of weight 1 per row split the leftover width
					// evenly around the three fixed cells.
					rlayout.addView(new LinearLayout(this), gapParams);
				}
			}
			layout.addView(rlayout, rowlayoutParams);

			if (r != (rows - 1)) {
				LinearLayout divLayout = new LinearLayout(this);
				divLayout.setBackgroundDrawable(NetworkUtil.loadDrawable(ResourceUtil
						.getResourceId(this.getApplication(), "drawable", "dotted_line_part")));
				layout.addView(divLayout, dividerParams);
			}
		}
	}

	/**
	 * The grid is rebuilt right after the read so the last-used badge reflects the stored value.
	 */
	private void loadLastPayId() {
		lastPayId = NetworkUtil.getPreference("lastpayid");
		refreshGrid();
	}

	/**
	 * rechargeTip may be null; initViews shows the tip row only when it is non-empty.
	 */
	private void readIntentExtras() {
		requestedPayType = getIntent().getIntExtra("payType", -1);
		rechargeTip = getIntent().getStringExtra("rechargeTip");
	}

	/**
	 * Runs on every onResume, so each return to this screen re-registers the listener and sends
	 * another PAY_INIT request.
	 */
	private void initViews() {

		TextView textView = (TextView) this
				.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "title_textview"));
		textView.setText(this.getString(ResourceUtil.getResourceId(
				getApplication(), "string", "i91pay_recharge_title")));
		
		if (!TextUtils.isEmpty(rechargeTip)) {
			((TextView) this
					.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_recharge_tip")))
					.setText(rechargeTip);
			this.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_rechargeTip")).setVisibility(
					View.VISIBLE);
		}
		initTitleBar();
		registerPayListener();
	}

	/**
	 * Views shown here are never hidden again; the notice is clickable only when it has a
	 * non-empty Url.
	 */
	private void showNotice() {
		AdInfo info = AppConfig.getInstance().notice;
		if (info != null && !TextUtils.isEmpty(info.Title)) {
			this.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_notice"))
					.setVisibility(View.VISIBLE);

			((TextView) this
					.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_notice_title")))
					.setText(info.Title);

			if (!TextUtils.isEmpty(info.Url)) {
				this.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_notice"))
						.setOnClickListener(new PayCenterBannerClickListener(this,info));
			}
		}

		String tip = AppConfig.getInstance().tipText;
		if (!TextUtils.isEmpty(tip)) {
			this.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_tip_title"))
					.setVisibility(View.VISIBLE);
			this.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_tip"))
					.setVisibility(View.VISIBLE);
			((TextView) this
					.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "paycenter_tip")))
					.setText(tip);
		}
	}

	/**
	 * The login listener is set before sending so the reply goes to queryCallback. The token is
	 * AES-encrypted with the decoded LocalKey and then encoded; any exception, including a null
	 * LoginToken failing at getBytes, sets the token to null and the request is still sent.
	 */
	static void sendLoginToken() {
		ProtocolManager.getInstance().getListenerManager().setLoginListener(queryCallback);

		TokenRequest request = new TokenRequest();
		i91PayOrderInfo payOrderInfo = PayOrderInfoManager
				.getPayOrderInfoManager().getPayOrderInfo();

		String token = payOrderInfo.LoginToken;
		try {
			byte[] newToken = AesCipher.encrypt(null, token.getBytes(),
					CryptoUtil.decode(AppConfig.getInstance().getKeyInfo().LocalKey));
			token = CryptoUtil.encode(newToken);
		} catch (Exception e) {
			e.printStackTrace();
			token = null;
		}

		((TokenRequestBody) request.body).token = token;
		RequestSender.getInstance().send(request, ContextUtil.getContext());
	}

	private static void refreshInstance() {
		if (instance != null) {
			instance.refreshPayCenter();
		}
	}

	/** The token login succeeded: the channels can be shown for this user. */
	static void onLoginSucceeded() {
		refreshInstance();
	}

	/**
	 * Uses the application context, so it works even when no pay center screen is alive.
	 */
	static void showConnectFailed() {
		final Context context = ContextUtil.getContext();
		ToastUtil
				.showToast(context
						.getString(ResourceUtil
								.getResourceId(context, "string",
										"i91pay_connect_to_server_failed")));
	}

	private void registerPayListener() {
		// Set before the request is sent so the reply cannot arrive ahead of its listener.
		ProtocolManager.getInstance().getListenerManager().setInitListener(payCenterListener);
		RequestSender.getInstance().requestData(this, RequestType.PAY_INIT, "9");
	}

	/**
	 * Always rebuilds in this order: notice, then channel list, then grid. With a requested pay
	 * type the screen finishes right after the launch attempt, whether or not the channel was
	 * found.
	 */
	final void refreshPayCenter() {
		showNotice();
		loadPayTypes();
		refreshGrid();
		if (requestedPayType >= 0) {
			openRequestedPayType();
			finish();
		}
	}

	private void loadPayTypes() {
		filterPayTypes();
		sortAndSelectFirst();
	}

	/**
	 * Rebuilds payTypes from only the first ChannelGroup of each PayRate. "财付通" is always left
	 * out; when the device reports exactly one operator code and it is -1, "话费充值" and both Unicom
	 * channels are left out; the two Unicom channels also need operator code 46001; "91豆" needs a
	 * non-zero pay password status and a balance of at least 1.
	 */
	private void filterPayTypes() {
		payTypes.clear();
		PayRateConfig src = AppConfig.getInstance().getPayRateConfig();

		int[] operators = DeviceUtils.getOperatorCodes();
		boolean isUnicom = false;
		for (int i = 0; i < operators.length; i++) {
			// 46001: China Unicom
			if (operators[i] == 46001) {
				isUnicom = true;
				break;
			}
		}

		for (int i = 0; i < src.payRates.size(); ++i) {
			PayRate payTypeGroup = (PayRate) src.payRates.get(i);
			ChannelGroup channelGroup = (ChannelGroup) payTypeGroup.channelGroups.get(0);

			ArrayList channels = channelGroup.channels;
			for (int j = 0; j < channels.size(); ++j) {
				ChannelItem channel = (ChannelItem) channels.get(j);
				if (!TextUtils.equals(channel.name, "财付通")) {
					if (operators.length == 1 && operators[0] == -1
							&& (TextUtils.equals(channel.name, "话费充值")
									|| TextUtils.equals(channel.name, "联通快捷支付") || TextUtils
									.equals(channel.name, "联通沃阅读"))) {
						continue;
					}

					if (!isUnicom
							&& (TextUtils.equals(channel.name, "联通快捷支付") || TextUtils
									.equals(channel.name, "联通沃阅读"))) {
						continue;
					}

					if (TextUtils.equals(channel.name, "91豆")
							&& (UserInfo.getInstance().mPayPasswordStatus == 0 || UserInfo
									.getInstance().mAccountTotalMoney < 1)) {
						continue;
					}
					// Kept only if the package is installed; with no network it stays in the list
					// but its status is set to 2.
					if (TextUtils.equals(channel.name, "微信支付")) {
						// check if WeChat is installed
						if (!NetworkUtil
								.isAppInstalled(this, "com.tencent.mm"))
						{
							continue;
						}
						
						if (!NetworkUtil.isAvailable()) {
							channel.status = 2;
						}
					}

					if (TextUtils.equals(channel.name, "GooglePlay")) {
						if (!NetworkUtil
								.isAppInstalled(this, "com.android.vending"))
						{
							continue;
						}
						if (!NetworkUtil.isAvailable()) {
							channel.status = 2;
						}
					}

					payTypes.add(channel);
				}
			}
		}
		NetworkUtil.endCheck();
	}

	/**
	 * With an empty list, selectedPayType keeps its previous value.
	 */
	private void sortAndSelectFirst() {
		if (payTypes != null && payTypes.size() > 0) {
			Collections.sort(payTypes,
					new SortComparator(this));
			selectedPayType = (ChannelItem) payTypes.get(0);
		}
	}

	/**
	 * Views are removed first so repeated refreshes replace the grid instead of stacking a new one
	 * below it.
	 */
	private void refreshGrid() {
		LinearLayout layout = (LinearLayout) this.findViewById(ResourceUtil
				.getResourceId(getApplication(), "id", "paycenter_gridview_layout"));
		if (layout != null) {
			layout.removeAllViews();
			buildPayTypeGrid(layout);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(ResourceUtil.getResourceId(this.getApplication(), "layout",
				"i91pay_pay_center"));

		// Clears the recharge flags before anything else runs on this screen.
		resetRechargeFlag();
		readIntentExtras();
		// The cursor covers the wait for the PAY_INIT reply; the grid is filled later by
		// refreshPayCenter.
		showWaitCursor(
				null,
				ContextUtil
						.getContext()
						.getString(
								ResourceUtil.getResourceId(ContextUtil.getContext(), "string",
										"i91pay_wait_for_initializing")));
	}

	protected void resetRechargeFlag() {
		recharging = false;
		UserInfo.getInstance().RechargeFlag = false;
	}

	@Override
	protected void notifyPayCallback() {
		// Without a registered callback the result is dropped silently.
		i91pay.IPayCallback callback = i91pay.getCallback();
		if (callback != null) {
			callback.onPayCallback(i91pay.getResultCode(),
					i91pay.getErrorMsg());
		}
	}

	@Override
	public int getCount() {
		return payTypes.size();
	}

	/**
	 * Returns the shared payTypeData object; a null channel at the index leaves the previous
	 * call's values in it.
	 */
	@Override
	public ChoosePayTypeDataWrapper getData(int index) {
		if (payTypeData == null) {
			payTypeData = new ChoosePayTypeDataWrapper();
		}

		ChannelItem channel = (ChannelItem) payTypes.get(index);
		if (channel != null) {
			payTypeData.Name = channel.name;
			payTypeData.ResKey = channel.resKey;
			payTypeData.KeyFlag = TextUtils.equals(channel.name, lastPayId);
			payTypeData.Left = channel.left;
			payTypeData.Bottom = channel.bottom;
		}

		return payTypeData;
	}

	@Override
	public Object getObject(int index) {
		return payTypes.get(index);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 finishes this screen first and then reports to the client callback; any other
		// code leaves the pay center open for another try.
		if (i91pay.getResultCode() == 0) {
			finish();
			notifyPayCallback();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		// Order matters: initViews sends PAY_INIT, instance is set so replies can reach this
		// screen, and loadLastPayId rebuilds the grid with the badge.
		super.onResume();
		initViews();
		instance = this;
		sortAndSelectFirst();
		loadLastPayId();
		// Every resume gives the order a new serial, "xmks" followed by a random UUID, so a
		// payment retried after returning goes out under a new serial.
		PayOrderInfoManager.getPayOrderInfoManager().getPayOrderInfo().CooperatorOrderSerial = "xmks"
				+ UUID.randomUUID().toString();
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still points here, so a newer pay center that has already
		// registered itself is not unset.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
