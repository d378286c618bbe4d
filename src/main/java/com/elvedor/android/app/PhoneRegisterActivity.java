package com.elvedor.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.account.PhoneRegisterContent;
import com.elvedor.android.protocol.base.PayConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

/**
 * Registration with a phone number: Next checks that the number is free (110004) and has a code
 * sent to it by SMS (110005); Register sends number and code (110006); then the password is set
 * (110007) and the caller gets number and password back.
 */
public class PhoneRegisterActivity extends BaseActivity {
	EditText phoneInput;
	EditText verifyCodeInput;
	EditText passwordInput;
	Button sendCodeButton;
	Button registerButton;
	CheckBox agreeCheck;
	View passwordGroup;
	/** 0: number and code; 1: the password */
	private int step = 0;
	private int countdown = 0;
	private final Handler handler = new Handler();
	private final View.OnClickListener clickListener = new PhoneRegisterClickListener(this);

	private final Runnable countdownTask = new Runnable() {
		@Override
		public void run() {
			countdown--;
			if (countdown > 0) {
				sendCodeButton.setText(String.valueOf(countdown));
				handler.postDelayed(this, 1000);
			} else {
				sendCodeButton.setText(ResourceUtil.getResourceId(PhoneRegisterActivity.this, "string",
						"i91pay_send_verify_code"));
				sendCodeButton.setEnabled(phoneInput.getText().toString().trim().length() == 11);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "i91pay_phone_register"));
		step = getIntent().getIntExtra("step", 0);
		phoneInput = (EditText) findViewById(R.color.search_highlight_red);
		verifyCodeInput = (EditText) findViewById(R.color.search_normal_black);
		passwordInput = (EditText) findViewById(R.color.common_black_normal);
		sendCodeButton = (Button) findViewById(R.color.i91pay_red);
		registerButton = (Button) findViewById(R.color.text_label_color);
		agreeCheck = (CheckBox) findViewById(R.color.bookstore_tapbar_sel_color);
		passwordGroup = findViewById(ResourceUtil.getResourceId(this, "id", "phoneregister_password_layout"));
		findViewById(R.color.bookstore_tapbar_sel_color).setOnClickListener(clickListener);
		findViewById(R.color.common_background).setOnClickListener(clickListener);
		findViewById(R.color.menu_sel).setOnClickListener(clickListener);
		findViewById(R.color.text_label_color).setOnClickListener(clickListener);
		findViewById(R.color.i91pay_red).setOnClickListener(clickListener);
		findViewById(R.color.i91pay_gray).setOnClickListener(clickListener);
		phoneInput.addTextChangedListener(new PhoneNumberWatcher(this));
		verifyCodeInput.addTextChangedListener(new PhoneCodeWatcher(this));
		sendCodeButton.setEnabled(false);
		registerButton.setEnabled(false);
		passwordGroup.setVisibility(step == 1 ? View.VISIBLE : View.GONE);
		setTitleText(getString(ResourceUtil.getResourceId(this, "string", "i91pay_phone_register_title")));
		initTitleBar();
	}

	private RequestBase request(int command) {
		RequestBase request = new RequestBase();
		request.requestId = command;
		request.header.commandId = command;
		PhoneRegisterContent content = new PhoneRegisterContent();
		content.phone = phoneInput.getText().toString().trim();
		content.code = verifyCodeInput.getText().toString().trim();
		request.content = content;
		return request;
	}

	final void updateAgreeState() {
		registerButton.setEnabled(agreeCheck.isChecked() && phoneInput.getText().toString().trim().length() > 0
				&& verifyCodeInput.getText().toString().trim().length() > 0);
	}

	final void openUserAgreement() {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", getString(R.dimen.com_facebook_share_button_padding_top));
		intent.putExtra("url", PayConfigHolder.agreementPageUrl);
		startActivity(intent);
	}

	/** Next: is the number free to register? */
	final void onNextClicked() {
		if (phoneInput.getText().toString().trim().length() != 11) {
			ToastUtil.show(R.dimen.pyh_detail_redimg_height);
			return;
		}
		ProtocolManager.getInstance().getListenerManager().setListener(new PhoneRegisterSmsResponseListener(this));
		RequestSender.getInstance().send(request(110004), this);
	}

	/** Has the code sent to the number. */
	final void requestPhoneCheck() {
		showWaitCursor(0, R.dimen.i91pay_paycenter_spinnerlayout_padding);
		ProtocolManager.getInstance().getListenerManager().setListener(new PhoneRegisterCodeResponseListener(this));
		RequestSender.getInstance().send(request(110005), this);
	}

	final void startSmsCountdown() {
		sendCodeButton.setEnabled(false);
		countdown = 60;
		handler.removeCallbacks(countdownTask);
		handler.post(countdownTask);
	}

	/** Register: number and code first; in the second step the password. */
	final void submitRegistration() {
		if (!agreeCheck.isChecked()) {
			return;
		}
		if (step == 0) {
			showWaitCursor(0, R.dimen.i91pay_paycenter_spinnerlayout_padding);
			ProtocolManager.getInstance().getListenerManager().setListener(new PhoneRegisterResponseListener(this));
			RequestSender.getInstance().send(request(110006), this);
			return;
		}
		String password = passwordInput.getText().toString().trim();
		if (password.length() < 6) {
			ToastUtil.show(R.dimen.i91pay_smsinputpaycenter_title_bottompadding);
			return;
		}
		RequestBase request = request(110007);
		try {
			((PhoneRegisterContent) request.content).password = CryptoUtil.encode(AesCipher.encrypt(null,
					password.getBytes(), CryptoUtil.decode(AppConfig.getInstance().getConfig().LocalKey)));
		} catch (Exception e) {
			ToastUtil.show(R.dimen.i91pay_preferentialcenter_image_height);
			return;
		}
		showWaitCursor(0, R.dimen.i91pay_paycenter_spinnerlayout_padding);
		ProtocolManager.getInstance().getListenerManager().setListener(new PhoneRegisterResetResponseListener(this));
		RequestSender.getInstance().send(request, this);
	}

	/** The number is registered: now the password. */
	final void startNextStep() {
		step = 1;
		passwordGroup.setVisibility(View.VISIBLE);
		phoneInput.setEnabled(false);
		verifyCodeInput.setEnabled(false);
		passwordInput.requestFocus();
	}

	final void finishWithSuccess() {
		Intent intent = new Intent();
		intent.putExtra("userName", phoneInput.getText().toString().trim());
		intent.putExtra("userpassword", passwordInput.getText().toString().trim());
		setResult(RESULT_OK, intent);
		finish();
	}

	final void startEmailRegister() {
		startActivityForResult(new Intent(this, EmailRegisterActivity.class), 9104);
	}

	final void showErrorDialog(String message) {
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 9104 && resultCode == RESULT_OK) {
			// registered by e-mail instead: that account goes back to the caller
			setResult(RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(countdownTask);
		super.onDestroy();
	}
}
