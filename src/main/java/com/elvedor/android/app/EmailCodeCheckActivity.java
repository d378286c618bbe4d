/*
 * Screen where the user enters a check code for an account. It is launched with the "userName",
 * "title", "isModifyPwd" and "pwdType" extras. onCreate reads the extras, initViews puts the user
 * name into the hint and labels the button by mode, and bindClicks routes two views to one shared
 * listener. goNext either opens SetNewPwdActivity with request 9106 or, in modify mode, shows a
 * toast and closes. When the new-password screen returns, this screen closes as well.
 */
package com.elvedor.android.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qd.smreader.R;

public class EmailCodeCheckActivity extends BaseActivity {

	TextView hintView;
	EditText codeInput;
	Button submitButton;
	private int pwdType = 0;
	private boolean isModifyPwd = false;
	private String title = "";
	private String userName = "";

	private void initViews() {
		submitButton = (Button) findViewById(R.color.common_setting_gray);
		codeInput = (EditText) findViewById(R.color.common_text_color);
		hintView = (TextView) findViewById(R.color.common_buttonTextColor_white);
		// userName is read from the Intent before initViews runs. If the extra is missing, the
		// value is null, and String.format prints it as "null".
		hintView.setText(String.format(getString(R.dimen.recommend_default_width), userName));
		updateButtonText();
		// A null or empty title keeps the title that was already set.
		if (title != null && title.length() > 0) {
			setTitleText(title);
		}
		initTitleBar();
	}

	private void bindClicks() {
		findViewById(R.color.sort_background).setOnClickListener(
				clickListener);
		findViewById(R.color.common_setting_gray).setOnClickListener(
				clickListener);
	}

	private void resetState() {

	}

	private View.OnClickListener clickListener = new EmailCodeCheckClickListener(
			this);

	final void goNext() {
		if (!isModifyPwd) {
			Intent intent = new Intent(this, SetNewPwdActivity.class);
			intent.putExtra("userName", userName);
			// The request code 9106 is the one matched in onActivityResult.
			startActivityForResult(intent, 9106);
		} else {
			Toast.makeText(this, getString(R.string.i91pay_pwd_modified), Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void updateButtonText() {
		if (!isModifyPwd) {
			submitButton.setText(getString(R.dimen.rectify_setting_margin_top));
		} else {
			submitButton.setText(getString(R.dimen.seekbar_thumb_offset));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from request 9106, including a cancel, finishes this screen, so the flow
		// returns past it to the screen that started it.
		switch (requestCode) {
			case 9106:
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.i91pay_email_code_check);
		pwdType = getIntent().getIntExtra("pwdType", 0);
		title = getIntent().getStringExtra("title");
		isModifyPwd = getIntent().getBooleanExtra("isModifyPwd", false);
		userName = getIntent().getStringExtra("userName");
		// The extras must be read before initViews, which uses userName, title and isModifyPwd.
		initViews();
		bindClicks();
	}


	/** Has a check code sent to the account (110005). */
	static void submitCode(EmailCodeCheckActivity activity) {
		// Passes this screen's private userName to PhoneCodeCheckActivity's sender. Being a static
		// method of this class, it can read that field through the activity argument.
		PhoneCodeCheckActivity.sendCheckCode(activity, activity.userName);
	}
}
