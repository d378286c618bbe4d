/*
 * Shows the signed-in user's account details from the UserInfo singleton and shows or hides the
 * password-related rows according to the account and pay-password status codes. All six clickable
 * views share one AccountClickListener, which is built with this activity. Switching the
 * avoid-password toggle registers payCallback with the pay protocol and opens either an amount
 * dialog or a note dialog. The help and agreement pages open in WebViewActivity at URLs whose
 * query carries a DigestHelper checksum. The static mDataCleared flag lets other code ask for a
 * full rebind on the next onResume.
 */
package com.elvedor.android.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvedor.android.crypto.DigestHelper;
import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.callback.AccountSettingCallback;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.elvedor.android.widget.LoadingDialog;
import com.qd.smreader.R;

/**
 * 账户中心
 * 
 */
public class AccountActivity extends BaseActivity {
	/**
	 * Static, so shared by every instance; when it is true, onResume rebinds the views and rereads
	 * the amount, and both onCreate and onResume set it back to false after binding.
	 */
	public static boolean mDataCleared = false;

	Boolean pendingFlag = false;
	/**
	 * Copied from UserInfo.mAvoidPasswordMoney in onCreate and again on each rebind in onResume.
	 */
	double avoidPasswordMoney = 0;

	ToggleButton avoidPasswordToggle;
	TextView passwordStatusText;

	EditText noteInput;
	EditText amountInput;
	EditText payPasswordInput;

	View openAccountGroup;
	View payPasswordGroup;
	View payPasswordRow;
	View accountBackgroundView;
	View sessionRow;

	/**
	 * One shared instance, built with this activity, is attached to every view in
	 * bindClickListeners.
	 */
	private View.OnClickListener clickListener = new AccountClickListener(this);
	/**
	 * Registered with the pay protocol on every toggle click, before either dialog opens.
	 */
	private AccountSettingCallback payCallback = new AccountResponseListener(this);

	private void bindViews() {
		avoidPasswordToggle = (ToggleButton) findViewById(R.color.brown);
		// Only a status of exactly 1 checks the toggle; any other value leaves it unchecked.
		if (UserInfo.getInstance().mAvoidPasswordStatus == 1) {
			avoidPasswordToggle.setChecked(true);
		} else {
			avoidPasswordToggle.setChecked(false);
		}
		openAccountGroup = findViewById(R.color.darkgrey);
		passwordStatusText = (TextView) findViewById(R.color.palegreen);
		payPasswordGroup = findViewById(R.color.darkorchid);
		payPasswordRow = findViewById(R.color.darkviolet);
		accountBackgroundView = findViewById(R.color.mediumpurple);
		sessionRow = findViewById(R.color.sienna);

		((TextView) findViewById(R.color.lightsteelblue)).setText(UserInfo.getInstance().mUserName);
		((TextView) findViewById(R.color.paleturquoise))
				.setText(UserInfo.getInstance().mCurrentVipLevel + " " + getString(R.dimen.i91pay_fontsize_x_small));
		// The total is scaled to an int count of hundredths, and the cast truncates: 12.349
		// becomes 1234, which the next line divides back to 12.34.
		int totalMoney = (int) (UserInfo.getInstance().mAccountTotalMoney * 100);
		((TextView) findViewById(R.color.greenyellow)).setText(String.format("", totalMoney * 1.0 / 100));
		noop();

		// This must run after the fields above are assigned, because it reads
		// accountBackgroundView and the group views.
		updateAccountState();
		setTitleText(getString(R.dimen.i91pay_smspaycenter_smscontent_layout_item_margin));
	}

	private void updateAccountState() {
		// Padding is read first because setBackgroundResource can replace a view's padding with
		// the drawable's own; setting it again afterwards keeps the original padding.
		int left = accountBackgroundView.getPaddingLeft();
		int right = accountBackgroundView.getPaddingRight();
		int top = accountBackgroundView.getPaddingTop();
		int bottom = accountBackgroundView.getPaddingBottom();
		// An open-account status of 0 hides all three groups; any other value shows them, and then
		// the pay-password status decides whether payPasswordRow stays visible.
		if (UserInfo.getInstance().mOpenAccountStatus == 0) {
			accountBackgroundView.setBackgroundResource(R.drawable.bookshelf_pop_icon_selector);
			accountBackgroundView.setPadding(left, top, right, bottom);
			openAccountGroup.setVisibility(View.GONE);
			payPasswordGroup.setVisibility(View.GONE);
			payPasswordRow.setVisibility(View.GONE);
		} else {
			accountBackgroundView.setBackgroundResource(R.drawable.bookshelf_sort_pop_bg);
			accountBackgroundView.setPadding(left, top, right, bottom);
			openAccountGroup.setVisibility(View.VISIBLE);
			payPasswordGroup.setVisibility(View.VISIBLE);
			payPasswordRow.setVisibility(View.VISIBLE);
			if (UserInfo.getInstance().mPayPasswordStatus == 0) {
				passwordStatusText.setText(getString(R.dimen.i91pay_smspaycenter_smscontent_layout_bottompadding));
				// This overrides the VISIBLE set just above, so the row is hidden while no pay
				// password exists.
				payPasswordRow.setVisibility(View.GONE);
			} else {
				passwordStatusText.setText(getString(R.dimen.sync_btn_inside));
				payPasswordRow.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 金额是否合法（限额）
	 */
	final boolean isValidAmount(String amount) {
		// A null or empty amount returns false with no toast; text that does not parse as a number
		// throws, is caught, and also returns false.
		boolean flag = true;
		if (!TextUtils.isEmpty(amount)) {
			try {
				// The amount is parsed as a double and truncated toward zero: "50.9" gives 50 and
				// "-0.5" gives 0, which passes. With maxMoney 200, "250" shows the too-much toast
				// and returns false.
				int num = (int)Double.parseDouble(amount);
				double maxValue = AppConfig.getInstance().avoidPasswordConfig.maxMoney;
				if (num < (double)0) {
					ToastUtil.showToast(String.format(
							getString(ResourceUtil.getIdentifier(getApplication(), "string",
									"i91pay_input_money_too_few")),
							(double)0 / 100.0));
				} else if (num > maxValue) {
					ToastUtil
							.showToast(String
									.format(getString(ResourceUtil
											.getIdentifier(getApplication(), "string",
													"i91pay_input_money_too_much")),
											maxValue));
				} else {
					// True only when the truncated amount lies between 0 and maxMoney inclusive.
					return flag;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private String buildSignedUrl(String baseUrl) {
		String url = new String();
		String token = UserInfo.getInstance().mLoginToken;
		// The checksum covers appId, merchantId, token, sessionId, user ID and LocalKey,
		// concatenated in that order; changing the order changes the hash. LocalKey is used only
		// here and never appears in the URL.
		String sign = new DigestHelper().hash(PayConfigHolder.appId + PayConfigHolder.merchantId + token
				+ PayConfigHolder.sessionId + UserInfo.getInstance().mUserID + AppConfig.getInstance().getAppInfo().LocalKey);
		url = baseUrl + "?AppID=" + PayConfigHolder.appId + "&MerchantID="
				+ PayConfigHolder.merchantId + "&LoginToken="
				+ token + "&SessionId=" + PayConfigHolder.sessionId
				+ "" + UserInfo.getInstance().mUserID + "&Checksum="
				+ sign + "&CallbackUrl=&Header=0";
		return url;
	}

	private void bindClickListeners() {
		// This is called again on each rebind from onResume, so setOnClickListener replaces the
		// previous listener rather than adding another.
		findViewById(R.color.darkgray).setOnClickListener(clickListener);
		findViewById(R.color.darkgrey).setOnClickListener(clickListener);
		findViewById(R.color.brown).setOnClickListener(clickListener);
		findViewById(R.color.darkorchid).setOnClickListener(clickListener);
		findViewById(R.color.darkviolet).setOnClickListener(clickListener);
		findViewById(R.color.mediumpurple).setOnClickListener(clickListener);
	}

	// 充值中心
	final void openRechargeCenter() {
		Intent intent = new Intent(this, i91PayCenterActivity.class);
		// The recharge center is opened with the user name as the order number and a zero amount.
		intent.putExtra("payordernumber", UserInfo.getInstance().mUserName);
		intent.putExtra("paymoney", "0.0");
		intent.putExtra("paymerchandise", "");
		startActivity(intent);
	}

	final void onToggleClicked() {
		ProtocolManager.getInstance().getPayProtocol().register(payCallback);
		// A ToggleButton flips its checked state before click listeners run, so checked here means
		// the user has just switched it on.
		if (avoidPasswordToggle.isChecked()) {
			showAmountDialog();
		} else {
			showNoteDialog();
		}
	}

	// 开启小额免密
	private void showAmountDialog() {
		View view = View.inflate(this, R.layout.edit_with_clear_btn, null);
		// amountInput and payPasswordInput are reassigned on every call, so they always refer to
		// the most recently opened dialog.
		Dialog alertDialog = new LoadingDialog(this, view);
		amountInput = (EditText) view.findViewById(R.color.used_state_sel);
		payPasswordInput = (EditText) view.findViewById(R.color.dialog_title);

		if (UserInfo.getInstance().mPayPasswordStatus == 0) {
			TextView noPassword = (TextView) view.findViewById(R.color.used_state_unsel);
			noPassword.setText(ResourceUtil.getIdentifier(getApplication(), "string", ""));
		} else {
			TextView noPassword = (TextView) view.findViewById(R.color.used_state_unsel);
			noPassword.setText(ResourceUtil.getIdentifier(getApplication(), "string", ""));
		}

		// The field is prefilled with maxMoney truncated to an int, so 200.75 shows as "200".
		amountInput.setText("" + (int)(double)AppConfig.getInstance().avoidPasswordConfig.maxMoney);
		amountInput.addTextChangedListener(new AmountTextWatcher(this));

		alertDialog.setOnKeyListener(new AccountCheckBoxKeyListener(this));
		// Touches outside do not close the dialog; it ends only through its buttons or its key
		// listener.
		alertDialog.setCanceledOnTouchOutside(false);

		Button okBtn = (Button) view.findViewById(R.color.lightseagreen);
		Button cancelBtn = (Button) view.findViewById(R.color.meta_account_green);
		okBtn.setOnClickListener(new RechargeConfirmListener(this, alertDialog));
		cancelBtn.setOnClickListener(new RechargeCancelListener(this, alertDialog));

		alertDialog.show();
	}

	// 关闭小额免密
	private void showNoteDialog() {
		View view = View.inflate(this, R.layout.edit_note, null);
		Dialog alertDialog = new LoadingDialog(this, view);
		// noteInput is replaced each time this dialog is opened.
		noteInput = (EditText) view.findViewById(R.color.synopsis_detail);
		alertDialog.setOnKeyListener(new NoteKeyListener(this));
		alertDialog.setCanceledOnTouchOutside(false);

		Button okBtn = (Button) view.findViewById(R.color.lightseagreen);
		Button cancelBtn = (Button) view.findViewById(R.color.meta_account_green);
		okBtn.setOnClickListener(new NoteConfirmListener(this, alertDialog));
		cancelBtn.setOnClickListener(new NoteCancelListener(this, alertDialog));

		alertDialog.show();
	}

	final void openHelpPage() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(R.dimen.sync_btn_inside));
		// The help and agreement pages both go through buildSignedUrl, while the forgot-password
		// page below uses a fixed URL with no checksum.
		intent.putExtra(
				"url",
				buildSignedUrl(PayConfigHolder.helpPageUrl));
		startActivity(intent);
	}

	final void openAgreementPage() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(R.dimen.sync_panel_outside));
		intent.putExtra(
				"url",
				buildSignedUrl(PayConfigHolder.agreementPageUrl));
		startActivity(intent);
	}

	// 忘记密码
	final void openForgotPassword() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(R.dimen.setting_horizontal_height));
		intent.putExtra("url", "https://passport.example/Web/getpassword.htm?appid=4");
		startActivity(intent);
	}

	private void noop() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before bindViews, because every findViewById call depends on it.
		setContentView(R.layout.adg_alert_dialog);
		bindViews();
		bindClickListeners();
		avoidPasswordMoney = UserInfo.getInstance().mAvoidPasswordMoney;
		mDataCleared = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is rebound unless the flag was set, so an ordinary resume keeps the existing
		// views and amount.
		if (mDataCleared) {
			bindViews();
			bindClickListeners();
			avoidPasswordMoney = UserInfo.getInstance().mAvoidPasswordMoney;
			mDataCleared = false;
		}
	}
}
