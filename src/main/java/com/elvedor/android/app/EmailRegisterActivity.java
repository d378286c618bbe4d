/*
 * Email registration screen. The register button is enabled only while the agreement box is
 * checked and both inputs are non-empty, and a text watcher on both inputs keeps this state
 * current. submit validates the inputs, AES-encrypts the email and password with the app's
 * LocalKey, registers loginCallback with the protocol manager and sends an EmailRegisterRequest.
 * Results go back to the caller as "userName" and "userpassword" extras, either from returnResult
 * or relayed from the phone registration screen started with request 9105.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.login.LoginResultListener;
import com.elvedor.android.protocol.account.EmailRegisterContent;
import com.elvedor.android.protocol.account.EmailRegisterRequest;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.callback.EmailRegisterCallback;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.NetworkUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

public class EmailRegisterActivity extends BaseActivity implements
		LoginResultListener {

	CheckBox agreeCheck;
	TextView emailInput;
	TextView passwordInput;
	Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_gift_receiver_info);
		initViews();
		bindClicks();
	}

	private void bindClicks() {
		findViewById(R.color.bookstore_tapbar_sel_color).setOnClickListener(
				clickListener);
		findViewById(R.color.common_background).setOnClickListener(
				clickListener);
		findViewById(R.color.common_black).setOnClickListener(
				clickListener);
		findViewById(R.color.common_red).setOnClickListener(
				clickListener);
	}

	/**
	 * One listener instance is shared by the four views bound in bindClicks. Field initializers
	 * run before onCreate, so these objects exist when initViews and bindClicks use them.
	 */
	private View.OnClickListener clickListener = new EmailRegisterClickListener(
			this);
	private EmailRegisterCallback loginCallback = new EmailRegisterResponseListener(
			this);
	private TextWatcher textWatcher = new EmailRegisterTextWatcher(this);

	private boolean isValidEmail(String email) {
		return email
				.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
	}

	private void onInputChanged() {
		updateSubmitState();
	}

	final void updateSubmitState() {
		// Lengths are checked without trimming here, so an input of only spaces enables the
		// button. submit trims the text before its own checks.
		if (agreeCheck.isChecked() && emailInput.getText().length() > 0
				&& passwordInput.getText().length() > 0) {
			registerButton.setEnabled(true);
		} else {
			registerButton.setEnabled(false);
		}
	}

	final void openUserAgreement() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title",
				getString(R.dimen.com_facebook_share_button_padding_top));
		intent.putExtra("url", "http://payapi.example/StoreMobile/Package/Result/Other/UserAgreement.shtml");
		startActivity(intent);
	}

	final void openPhoneRegister() {
		Intent intent = new Intent(this, PhoneRegisterActivity.class);
		intent.putExtra("step", 0);
		startActivityForResult(intent, 9105);
	}

	/**
	 * The checks run in order, and each one shows its own toast and stops: empty email, empty
	 * password, an email that does not match after trimming, and a password shorter than 6 after
	 * trimming. A failed password check also clears the field, so "abc12" (5 characters) is
	 * rejected and erased.
	 */
	final void submit() {
		CharSequence userNmae = emailInput.getText();
		if (TextUtils.isEmpty(userNmae)) {
			ToastUtil.showToast(R.dimen.i91pay_smsinputpaycenter_title_toppadding);
			return;
		}
		CharSequence userPwd = passwordInput.getText();
		if (TextUtils.isEmpty(userPwd)) {
			ToastUtil.showToast(R.dimen.pyh_detail_subtitle_size);
			return;
		}
		if (!isValidEmail(userNmae.toString().trim())) {
			ToastUtil.showToast(R.dimen.i91pay_smsinputpaycenter_choosetype_layout_topmargin);
			emailInput.requestFocus();
			return;
		}
		if (userPwd.toString().trim().length() < 6) {
			ToastUtil.showToast(R.dimen.i91pay_smsinputpaycenter_title_bottompadding);
			passwordInput.setText("");
			passwordInput.requestFocus();
			return;
		}
		// The untrimmed text is what gets encrypted and sent, while the validation above used the
		// trimmed text.
		String textUserName = userNmae.toString();
		String textUserPwd = userPwd.toString();
		try {
			// Each value is AES-encrypted with the key decoded from LocalKey, and CryptoUtil
			// encodes the result back to a string. Any exception shows an error toast and nothing
			// is sent.
			textUserName = CryptoUtil
					.encode(AesCipher.encrypt(null, textUserName.getBytes(), CryptoUtil
							.decode(AppConfig.getInstance().getAppInfo().LocalKey)));
			textUserPwd = CryptoUtil.encode(AesCipher.encrypt(null,
					textUserPwd.getBytes(),
					CryptoUtil.decode(AppConfig.getInstance()
							.getAppInfo().LocalKey)));
		} catch (Exception e) {
			e.printStackTrace();
			ToastUtil.showToast(R.dimen.i91pay_preferentialcenter_image_height);
			return;
		}
		showWaitCursor(0, R.dimen.i91pay_paycenter_spinnerlayout_padding);
		// The callback is registered before the request is sent, so the reply is routed to this
		// screen.
		ProtocolManager.getInstance().getListenerManager().setListener(
				loginCallback);
		EmailRegisterRequest emailRegisterRequest = new EmailRegisterRequest();
		((EmailRegisterContent) emailRegisterRequest.content).email = textUserName;
		((EmailRegisterContent) emailRegisterRequest.content).password = textUserPwd;
		RequestSender.getInstance().send(
				emailRegisterRequest, this);
	}

	/**
	 * Returns the trimmed email and password to the caller and then closes.
	 */
	final void returnResult() {
		ToastUtil.showToast(R.string.i91pay_register_success);
		String email = emailInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		Intent intent = new Intent();
		intent.putExtra("userName", email);
		intent.putExtra("userpassword", password);
		setResult(RESULT_OK, intent);
		finish();
	}

	void initViews() {
		emailInput = (TextView) findViewById(R.color.shakeshare_item_gray);
		passwordInput = (TextView) findViewById(R.color.comment_sign_complete);
		registerButton = (Button) findViewById(R.color.common_red);
		// agreeCheck and registerButton use the same ids as views bound in bindClicks, so tapping
		// them also reaches clickListener.
		agreeCheck = (CheckBox) findViewById(R.color.bookstore_tapbar_sel_color);
		emailInput.addTextChangedListener(textWatcher);
		passwordInput.addTextChangedListener(textWatcher);
		setTitleText(getString(R.dimen.syt_title_bar_height_new));
		initTitleBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 9105:
				// data is read only on RESULT_OK, but the screen finishes for any result from
				// request 9105.
				if (resultCode == RESULT_OK) {
					Intent intent = new Intent();
					intent.putExtra("userName", data.getStringExtra("userName"));
					intent.putExtra("userpassword",
							data.getStringExtra("userpassword"));
					setResult(RESULT_OK, intent);
				}
				finish();
				break;
		}
	}

	@Override
	public void onLoginSuccess() {
		// On login success, auto-login is switched on and RESULT_OK is returned with no extras,
		// unlike returnResult.
		NetworkUtil.setAutoLogin(this, true);
		ToastUtil.showToast(R.dimen.pyh_style_top);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onLoginFailed() {
		// A failed login only shows a toast, and the screen stays open.
		ToastUtil.showToast(R.dimen.i91pay_preferentialcenter_image_height);
	}
}
