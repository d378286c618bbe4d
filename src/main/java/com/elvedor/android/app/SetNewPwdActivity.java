package com.elvedor.android.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elvedor.android.crypto.AesCipher;
import com.elvedor.android.crypto.CryptoUtil;
import com.elvedor.android.protocol.base.ConfigHolder;
import com.elvedor.android.protocol.base.ProtocolManager;
import com.elvedor.android.protocol.base.RequestBase;
import com.elvedor.android.protocol.base.RequestSender;
import com.elvedor.android.protocol.callback.SetPasswordCallback;
import com.elvedor.android.util.AppConfig;
import com.elvedor.android.util.ResourceUtil;
import com.elvedor.android.util.ToastUtil;
import com.qd.smreader.R;

/**
 * The last step of recovering the login password: the new password, typed twice, is sent for the
 * account ("userName"), encrypted (110008).
 */
public class SetNewPwdActivity extends BaseActivity {
	EditText newPwdInput;
	EditText confirmPwdInput;
	CheckBox showPwdCheck;
	Button submitButton;
	private String userName = "";
	private SetPasswordCallback responseListener = new SetNewPwdResponseListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "layout", "i91pay_set_new_pwd"));
		userName = getIntent().getStringExtra("userName");
		submitButton = (Button) findViewById(R.color.common_setting_gray);
		newPwdInput = (EditText) findViewById(R.color.meta_item_unsel);
		confirmPwdInput = (EditText) findViewById(R.color.meta_item_text_unsel);
		showPwdCheck = (CheckBox) findViewById(R.color.meta_item_text_sel);
		SetNewPwdClickListener clickListener = new SetNewPwdClickListener(this);
		submitButton.setOnClickListener(clickListener);
		showPwdCheck.setOnClickListener(clickListener);
		setTitleText(getString(ResourceUtil.getResourceId(this, "string", "i91pay_set_new_pwd_title")));
		initTitleBar();
	}

	final void togglePasswordVisibility() {
		int type = showPwdCheck.isChecked() ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
				: InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
		newPwdInput.setInputType(type);
		confirmPwdInput.setInputType(type);
		Editable text = newPwdInput.getText();
		Selection.setSelection(text, text.length());
		text = confirmPwdInput.getText();
		Selection.setSelection(text, text.length());
	}

	/** Both fields the same and at least 6 characters, or a message and nothing is sent. */
	final void submitNewPassword() {
		String password = newPwdInput.getText().toString().trim();
		if (password.length() < 6) {
			ToastUtil.show(R.dimen.i91pay_smsinputpaycenter_title_bottompadding);
			return;
		}
		if (!password.equals(confirmPwdInput.getText().toString().trim())) {
			ToastUtil.show(getString(ResourceUtil.getResourceId(this, "string", "i91pay_password_differ")));
			return;
		}
		RequestBase request = new RequestBase();
		request.requestId = 110008;
		request.header.commandId = 110008;
		ConfigHolder content = new ConfigHolder();
		try {
			byte[] key = CryptoUtil.decode(AppConfig.getInstance().getConfig().LocalKey);
			content.userName = CryptoUtil.encode(AesCipher.encrypt(null, userName.getBytes(), key));
			content.password = CryptoUtil.encode(AesCipher.encrypt(null, password.getBytes(), key));
		} catch (Exception e) {
			ToastUtil.show(R.dimen.i91pay_preferentialcenter_image_height);
			return;
		}
		request.content = content;
		ProtocolManager.getInstance().getListenerManager().setListener(responseListener);
		RequestSender.getInstance().send(request, this);
	}

	final void onPasswordSaved() {
		hideWaitCursor();
		ToastUtil.show(getString(ResourceUtil.getResourceId(this, "string", "i91pay_password_saved")));
		setResult(RESULT_OK);
		finish();
	}
}
