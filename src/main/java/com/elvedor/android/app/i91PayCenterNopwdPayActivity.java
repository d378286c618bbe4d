/*
 * Pays for the current order from the user's "91豆" account balance, confirmed by a password.
 * initViews shows the account name, the amount from the "paymoney" extra and the balance, and
 * disables paying when the balance is below the amount. submitPayment checks the password,
 * encrypts it and sends an AccountPayRequest built from the shared order info and the "91豆" config
 * entry. onResume registers payResultListener as the protocol pay listener. A needQuit flag, set
 * by result data or inherited, makes this screen return RESULT_OK with "needQuitOrNot" so the
 * chain of screens can close.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.callback.RetryListener;
import com.elvedor.android.protocol.pay.AccountPayRequest;
import com.elvedor.android.protocol.pay.AccountPayRequestBody;
import com.elvedor.android.protocol.pay.PayStarter;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ChooseMoneyInfo;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;

//91豆支付
public class i91PayCenterNopwdPayActivity extends BaseActivity {
	/**
	 * Amount as text from the "paymoney" extra; it is sent as OrderMoney unchanged and parsed only
	 * for the balance check.
	 */
	private String payMoney = "";
	private String password = "";
	private TextView accountMoneyView = null;
	private TextView insufficientView = null;
	private TextView passportView = null;
	private EditText passwordEdit = null;
	private LinearLayout buttonLayout = null;
	/**
	 * Click handler for the pay button, built with this screen.
	 */
	private View.OnClickListener payClickListener = new NopwdPayCenterClickListener(
			this);
	private RetryListener payResultListener = new NopwdPayCenterCallback(this);

	private void initViews() {
		Intent intent = this.getIntent();
		passportView = (TextView) this.findViewById(ResourceUtil.getResourceId(
				this.getApplication(), "id", "nopwdpaycenter_passport_id"));
		String value = String.format(getString(ResourceUtil.getResourceId(
				this.getApplication(), "string", "i91pay_passport_id_txt")),
				UserInfo.getInstance().mUserName);
		passportView.setText(value);

		payMoney = intent.getExtras().getString("paymoney");

			String payMoneyStr = String.format(getString(ResourceUtil.getResourceId(
					this.getApplication(), "string", "i91pay_nopwd_paymoney")),
					payMoney);

		((TextView) this.findViewById(ResourceUtil.getResourceId(this.getApplication(),"id","nopwdpaycenter_paymoney"))).setText(payMoneyStr);

		// Truncates the balance to whole cents before display and comparison: 12.345 becomes
		// 1234.5, cast to 1234, shown as "12.34".
		int accMoney = (int) (UserInfo.getInstance().mAccountTotalMoney * 100);
		accountMoneyView = (TextView) this.findViewById(ResourceUtil.getResourceId(
				this.getApplication(), "id",
				"nopwdpaycenter_accountmoney"));
		String accountBalanceStr = String.format("%.2f", accMoney / 100.0);
		String accountMoneyStr = String.format(getString(ResourceUtil.getResourceId(
				this.getApplication(), "string", "i91pay_account_balance")),
				accountBalanceStr);
		accountMoneyView.setText(accountMoneyStr);
		passwordEdit = (EditText) this.findViewById(ResourceUtil.getResourceId(
				this.getApplication(), "id",
				"nopwdpaycenter_password_edit"));
		Button payBt = ((Button)this
				.findViewById(ResourceUtil.getResourceId(this.getApplication(),
						"id", "nopwdpay_pay_btn")));
		payBt.setOnClickListener(payClickListener);

		insufficientView = (TextView) this.findViewById(ResourceUtil.getResourceId(
				this.getApplication(), "id",
				"nopwdpaycenter_accountmoney_insufficient"));
		double accmoney = accMoney / 100.0;
		// The check uses the truncated balance, so a balance just under the amount after
		// truncation disables both the button and the password field.
		if (accmoney < Double.parseDouble(payMoney)) {
			insufficientView.setVisibility(View.VISIBLE);
			payBt.setEnabled(false);
			passwordEdit.setEnabled(false);
		}

		TextView textView = (TextView) this
				.findViewById(ResourceUtil.getResourceId(getApplication(), "id", "title_textview"));
		textView.setText(this.getString(ResourceUtil.getResourceId(getApplication(),
				"string", "i91pay_91bean")));
		
		initCommonViews();
	}

	/**
	 * On success the server message goes to the shared success display; on failure it is shown as
	 * a toast.
	 */
	void onPayResult(BaseResponse pay) {
		if (pay.result) {
			NetworkUtil.showPaySuccess(pay.errorMsg, this);
		} else {
			ToastUtil.showToast(pay.errorMsg);
		}
	}

	final void submitPayment() {

		double money = 0;
		try {
			money = Double.parseDouble(payMoney);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		password = passwordEdit.getText().toString().trim();
		// An empty or all-blank password stops here, before the wait cursor appears or a request
		// is built.
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToastRes(ResourceUtil.getResourceId(getApplication(), "string",
					"i91pay_password_empty"));
			return;
		} else {
			showWaitCursor(
					null,
					getString(ResourceUtil
							.getResourceId(getApplication(), "string", "i91pay_wait_for_request_data")));
		}
		// If no "91豆" config entry exists, no request is sent, but the wait cursor is already
		// showing and the pay type and last-used preference below are still recorded.
		ChooseMoneyInfo info = AppConfig.getInstance().getChooseMoneyInfo("91豆");
		if (info != null) {
			i91PayOrderInfo orderInfo = PayOrderInfoManager
					.getPayOrderInfoManager().getPayOrderInfo();

			AccountPayRequest req = new AccountPayRequest();
			((AccountPayRequestBody) req.body).PayId = info.PayId;
			((AccountPayRequestBody) req.body).PayType = info.PayType;
			((AccountPayRequestBody) req.body).MerchandiseID = orderInfo.MerchandiseID;
			((AccountPayRequestBody) req.body).MerchandiseName = orderInfo.MerchandiseName;
			((AccountPayRequestBody) req.body).CooperatorOrderSerial = orderInfo.CooperatorOrderSerial;
			((AccountPayRequestBody) req.body).OrderMoney = payMoney;
			// The password is AES-encrypted with the decoded LocalKey and encoded like the login
			// token; on failure PayPassword is left unset and the request still goes out.
			try {
				byte[] newPssword = AesCipher.encrypt(null, password.getBytes(),
						CryptoUtil.decode(AppConfig.getInstance().getKeyInfo().LocalKey));
				((AccountPayRequestBody) req.body).PayPassword = CryptoUtil.encode(newPssword);
			} catch (Exception e) {
				e.printStackTrace();
			}
			((AccountPayRequestBody) req.body).UserName = orderInfo.UserName;
			((AccountPayRequestBody) req.body).UserID = orderInfo.UserID;
			PayStarter.getInstance().sendAccountRequest(req, this);
		}
		NetworkUtil.recordPayType("91豆", 1);
		// The pay center reads this preference to put the last-used badge on the "91豆" cell.
		NetworkUtil.savePreference("lastpayid", "91豆");
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// needQuit only ever switches on here; a child result with the flag false does not clear
		// it.
		if (data != null) {
			boolean quitOrNot = data.getBooleanExtra("needQuitOrNot", false);
			if(quitOrNot) {
				this.needQuit = quitOrNot;
			}
		}
		if (needQuit) {
			if (data == null) {
				data = new Intent();
			}

			// Passes the flag up so the calling screen also finishes, unwinding the whole pay
			// chain.
			data.putExtra("needQuitOrNot", true);
			i91PayCenterNopwdPayActivity.this.setResult(
					RESULT_OK, data);
			i91PayCenterNopwdPayActivity.this.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(ResourceUtil.getResourceId(this.getApplication(), "layout",
				"i91pay_pay_nopwd"));
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With needQuit set, Back returns RESULT_OK plus the flag instead of the default back
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && needQuit) {
			Intent intent = new Intent();
			intent.putExtra("needQuitOrNot", needQuit);
			i91PayCenterNopwdPayActivity.this.setResult(RESULT_OK,
					intent);
			i91PayCenterNopwdPayActivity.this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-registered on every resume so pay replies reach this screen's listener even after
		// another screen registered its own.
		ProtocolManager.getInstance().getListenerManager().setPayListener(payResultListener);
	}


}
